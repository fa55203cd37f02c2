package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador;

/** Coordena uma leitura da escrituração (importação ou validação), executada como tarefa. */
public interface ICoordenadorLeitura extends Runnable {
}
