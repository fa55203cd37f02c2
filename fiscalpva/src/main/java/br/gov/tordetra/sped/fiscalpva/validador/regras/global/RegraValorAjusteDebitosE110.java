/*
 * Finds records whose adjustment-debit field disagrees with a value computed by a stored query,
 * and either reports or corrects them. Both validarRegistro and gerarRegistro go through
 * pesquisarInconsistencias, which runs the query returned by getQuery and walks its rows. In
 * VALIDAR mode each row becomes an inconsistency appended to the shared _inconsistencias list. In
 * GERAR mode the stored record is reloaded by id and its field is overwritten. Subclasses change
 * the behaviour by overriding getQuery, getMsg or getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValorAjusteDebitosE110 extends ValidadorAbstrato 
implements IValidadorAoTerminarLeituraDeTodosRegistros,IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Filled only in VALIDAR mode. validarRegistro must replace it before each run, because
	 * pesquisarInconsistencias appends to it and the GERAR path never touches it.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Name of the field that is reported and, when generating, overwritten; it is protected so
	 * subclasses reuse it in their own getInconsistencia.
	 */
	protected String campoCorrespondente = "VL_AJ_DEBITOS";
	
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_E110.toString();
	}
	
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		// A fresh list for each call, so results of an earlier run are not returned again.
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);			
		} catch (ExcecaoAcessoPersistencia e) {
			// The catch only rethrows, so persistence failures reach the caller unchanged.
			throw e;
		}
		return _inconsistencias;
	}
	
	
	/**
	 * Pesquisa inconsistencias em todos os registros que atendam os requisitos da query;
	 * Caso a ação seja validar, as inconsistencias são armazenadas;
	 * Caso a ação seja gerar, lista os registros identificados como inconsistentes e modifica o valor do campo correspondente;
	 * 
	 * @param metadadosRegistro
	 * @param acao
	 * @throws ExcecaoAcessoPersistencia
	 */
	public  void pesquisarInconsistencias(final MetadadosRegistro metadadosRegistro, EnumGerarValidar acao) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IIteradorRegistro registrosSemReferencia;
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
	
		// The query receives the tolerance comparator symbol under the parameter name TOLERANCIA.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery() , parametros );
						
			// Every row the query returns is handled as an inconsistent record; no comparison
			// happens in Java.
			for(final Registro registro : registrosSemReferencia) {
				if (acao == EnumGerarValidar.VALIDAR) {
					this._inconsistencias.add(getInconsistencia(registro));
				}else if (acao == EnumGerarValidar.GERAR) {
					//recupera uma nova instancia do registro incorreto para realizar a correção
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					
					//substitui o valor incorreto pelo valor esperado retornado pela query
					registroDAO.atualizarCampo(registroIncorreto,campoCorrespondente, getValorEsperado(registro));
				}
			}
			
			// The iterator is closed after the loop, once all rows are consumed.
			registrosSemReferencia.fechar();			
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		
	}
	
	/**
	 * Recupera e formata o valor utilizado na correção (gerar) e visualização (validar).
	 * @param registro
	 * @return
	 */
	private String getValorEsperado(final Registro registro) {
		// Column 0 of the query row holds the expected value, and its decimal point becomes a
		// comma, so "1500.25" becomes "1500,25".
		return  registro.getCampo(0).getValor().replace('.', ',');
	}
	
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = getMsg();
		Campo campo =  registro.getCampo(campoCorrespondente);	
		
		// The error points at the campoCorrespondente field of the row and carries the
		// comma-formatted expected value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro ,campo, getValorEsperado(registro));
	}

	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_E110.name();
	}
	
	
	@Override
	public String[] getOutrosCamposMsg() {
		// No extra fields are added to the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}


	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		// Generation reuses the same query as validation, so the rows that would be reported are
		// the ones corrected.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	
	
}
