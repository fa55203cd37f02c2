package br.gov.tordetra.vepxml.validador.validadores.registro;

/** Marca de todo validador declarado no descritor; o tipo de validação vem das subinterfaces. */
public interface IValidador {
}
