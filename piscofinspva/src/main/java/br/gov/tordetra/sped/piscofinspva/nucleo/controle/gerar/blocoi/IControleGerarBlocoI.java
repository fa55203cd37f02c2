package br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.sql.SQLException;
import java.util.List;

public interface IControleGerarBlocoI {

	/**
	 *
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<DadosBlocoI> carregarDadosBlocoI( ) throws ExcecaoAcessoPersistencia;

	/**
	 *
	 * @param destinacao
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void gravarDadosBlocoI( DadosBlocoI destinacao ) throws ExcecaoAcessoPersistencia;

	/**
	 *
	 * @param lista
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void excluirListaDadosBlocoI( List<DadosBlocoI> lista ) throws ExcecaoAcessoPersistencia;

	/**
	 *
	 * @param dados
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	DadosBlocoI pesquisarChaveDadosBlocoI( DadosBlocoI dados ) throws ExcecaoAcessoPersistencia;

	/**
	 *
	 * @param destinacao
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void excluirDadosBlocoI( DadosBlocoI destinacao ) throws ExcecaoAcessoPersistencia;

	/**
	 * Lista todos os registros 0140 do SPED
	 * @return
	 */
	public IIteradorRegistro listarTodosRegistro0140() throws ExcecaoAcessoPersistencia ;

	/**
	 * Lista todos os registros 0500 do SPED
	 * @return
	 */
	public IIteradorRegistro listarTodosRegistro0500() throws ExcecaoAcessoPersistencia ;



	public void apagarRegistrosBlocoI() throws ExcecaoAcessoPersistencia;

	public void gravarBlocoI() throws ExcecaoAcessoPersistencia, SQLException, ExcecaoLeituraTabelaExterna, ExcecaoBanco;

	/**
	 * Verifica se no registro 0000 do SPED o IND_ATIV corresponde a instituição financeira
	 */
	public boolean isIndAtivValido() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

}
