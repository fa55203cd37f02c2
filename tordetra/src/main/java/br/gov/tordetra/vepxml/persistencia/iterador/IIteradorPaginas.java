package br.gov.tordetra.vepxml.persistencia.iterador;

/** Percorre página a página os objetos do tipo T (um ResultSet por página). */
public interface IIteradorPaginas<T> extends br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas {
}
