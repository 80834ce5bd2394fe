package cn.dranorex.ldhealth.dto;

/**
 * Base of the data transfer objects.
 */
public class BaseDTO {
}
