/*
 * Declares the ISS report data access that DAOISSAto013 implements: report methods hand back an
 * open ResultSet for one report section, and count methods return a record total as an int.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDAOISSAto013 {

	/**
	 * The result, its statement and its connection are left open, and the caller must read and
	 * release them.
	 */
	public ResultSet apuracaoISSRecolher(String idParametro) throws ExcecaoBanco;
	public ResultSet deducoesISSPRoprioStUniProfissional(String idParametro) throws ExcecaoBanco;
	public ResultSet resumoRetencoesISSServicosTomadosPrestador(String idParametro) throws ExcecaoBanco;
	public ResultSet resumoRetencoesISSServicosPrestadosTomador(String idParametro) throws ExcecaoBanco;
	public ResultSet resumoServPrestadosDeclaranteAliqItem(String idParametro) throws ExcecaoBanco;
	public ResultSet subSociedadesUniprofissionais(String idParametro) throws ExcecaoBanco;
	public ResultSet sociedadesUniprofissionais(String idParametro) throws ExcecaoBanco;
	public ResultSet registroServicosPrestadosInstituicaoFinanceira(String idParametro) throws ExcecaoBanco;
	public ResultSet registroServicosTomadosAdquiridosDeclarante(String idParametro) throws ExcecaoBanco;
	public ResultSet registroServicosPrestadosDeclarante(String idParametro) throws ExcecaoBanco;

	/**
	 * Each count method closes its own connection before returning and yields 0 when the query
	 * returns no row.
	 */
	public int obtemQuantidadeRegistrosB020(String indOper) throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB350(String indOper) throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB420() throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB440(String indOper) throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB460() throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB470() throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB500() throws ExcecaoBanco;
	public int obtemQuantidadeRegistrosB510() throws ExcecaoBanco;
}
