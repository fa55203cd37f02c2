/*
 * Checks the VL_TOT_DED field once all records have been read. A stored query returns the records
 * that fail the check, and column 0 of each returned row holds the value the field should have.
 * The code then either reports each row as an error or writes that value back into the stored
 * record. validarRegistro runs the search in VALIDAR mode and gerarRegistro runs it in GERAR mode,
 * and both go through pesquisarInconsistencias. Subclasses change only getQuery and getMsg, so
 * both modes use whichever query the subclass picks.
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
import java.util.Iterator;
import java.util.List;

public class RegraVlTotDedE110 extends ValidadorAbstrato 
	implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {		
	
	/**
	 * Results shared by validarRegistro and pesquisarInconsistencias. It is replaced at the start
	 * of each validation run, and the GERAR path never reads or adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	/**
	 * The field that each error points at and that the correction pass overwrites; subclasses
	 * inherit it unchanged.
	 */
	protected String campoCorrespondente = "VL_TOT_DED";
	
	/**
	 * Subclasses override this, and the override decides which rows count as wrong in both the
	 * validation and the correction modes.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DED_E110.toString();
	}
		
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// A new list on each call keeps errors from an earlier run out of this result.
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			// Persistence failures are not caught here; they reach the caller after being
			// rethrown.
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

		return _inconsistencias;	
	}
	
	/**
	 * Every row the query returns is treated as a failing record, with its expected value in
	 * column 0. The mode chooses between collecting an error into the shared list and updating the
	 * stored record.
	 */
	public void pesquisarInconsistencias(final MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		
		// This query takes no bound values, so the list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		
		IIteradorRegistro registrosSemReferencia;
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			Iterator<Registro> iterator = registrosSemReferencia.iterator();
									
			while(iterator.hasNext()){		
				Registro registro = (Registro)iterator.next();
				
				//Erro
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));	
				
				//Correcao
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is loaded again by the id of the query row, and the update
					// is applied to that loaded record, not to the query result.
					Registro registroIncorreto =  registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					 registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, 
				               getValorEsperado(registro)); 					
				}
            }
			
			// The iterator is closed once every row has been handled.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e2) {
			throw e2;
		}
	}
	
	private String getValorEsperado(Registro registro) {
		// The decimal point becomes a comma, for example "1234.56" becomes "1234,56".
		// replace(char, char) changes every '.' in the string. If column 0 holds null, this call
		// throws a NullPointerException.
		return registro.getCampo(0).getValor().replace('.', ',');
	}
		
	/**
	 * The error carries the message id from getMsg, the row's VL_TOT_DED field and the expected
	 * value in comma form.
	 */
	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = getMsg();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}
	
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_DED_E110.name();
	}	
	/**
	 * The message uses no other fields, so this returns an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}
	
	/**
	 * The correction pass: it applies the expected values directly and returns no errors.
	 */
	@Override
	public void gerarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
}
