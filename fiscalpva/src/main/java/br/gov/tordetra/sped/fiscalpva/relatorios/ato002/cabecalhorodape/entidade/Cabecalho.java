package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade;

/**
 * Dados do cabeçalho dos relatórios.
 */
public class Cabecalho {
}
