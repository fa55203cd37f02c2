/*
 * Validates or generates the VL_TOT_DEB_FCP field after every record has been read, driven by a
 * stored query whose rows hold the expected total in field 0. Both entry points, validarRegistro
 * and gerarRegistro, delegate to pesquisarInconsistencias. That method binds the tolerance symbol
 * and the COD_MUN_CONSIDERANDO_0175 string, then runs the query chosen by the overridable
 * getQuery. Validation turns each row into an error that carries the expected value. Generation
 * reloads the record by id and overwrites the field with that value, written with a comma as the
 * decimal separator.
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

/**
 * Atualiza o campo VL_TOT_DEB_FCP, obtendo o valor a partir do somatório do registro E312
 * 
 *   
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 * 
 */
public class RegraVlTotDebFcp extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Shared between validarRegistro and pesquisarInconsistencias. It is set only in
	 * validarRegistro, and gerarRegistro leaves it untouched.
	 */
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente =  "VL_TOT_DEB_FCP";
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Replaced on each validation so that the results of a previous call are not returned
		// again.
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is rethrown unchanged, so persistence failures reach the caller.
			throw e;
		}		
		
		return _inconsistencias;
		
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros#gerarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */ 	
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.GERAR);                             
		
	}
	
	/**
	 * Método responsável por validar ou gerar informação
	 * 
	 * @param metadadosRegistro
	 * @param gerarValidar
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// TOLERANCIA receives the comparator symbol from EnumComparadoresSql, and
		// COD_MUN_CONSIDERANDO_0175 receives the string from getCodMunConsiderando0175; both are
		// passed by name along with the query.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
			EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175",getCodMunConsiderando0175()));
		try {
			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
				parametros);

			
			// Each returned row counts as an inconsistency; no totals are compared in this code.
			for (final Registro registro : registrosSemReferencia) {
				
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {					
					_inconsistencias.add(getInconsistencia(registro));
					
				}
				else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The row id selects the stored record, which atualizarCampo then updates with
					// the expected value.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));					
				}
				
			}
			
			// The iterator is closed once the loop ends without an error.
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	}

	/**
	 * Método responsável por obter o valor esperado do campo correspondente
	 * 
	 * @param registro
	 * @return
	 */
	private String getValorEsperado(Registro registro) {
		String valorDoCampo = registro.getCampo(0).getValor();
		// Every dot becomes a comma: a row value of 87.30 is stored or reported as 87,30.
		return valorDoCampo.replace('.', ',');
	}

	
    /**
     * Verifica se o valor do campo VL_TOT_DEB_FCP do registro E310 corresponde ao somatório do valor
     *  do campo VAL_FCP do registro E312
     */
	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_TOT_DEB_FCP.name();
		
		// The error is attached to the VL_TOT_DEB_FCP field of the query row itself.
		final Campo campo =  registro.getCampo(campoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));

	}
	
	/**
	 * Identifica query
	 * 
	 * @return
	 */
	protected String getQuery(){
		// The default query key. Subclasses override only this method to run another query through
		// the same flow.
		return EnumQueries.REGRA_VL_TOT_DEB_FCP.toString();
	}
	
	
	protected String getCodMunConsiderando0175(){
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Asks the DAO for the string of the COD_MUN_CONSIDERANDO_0175_A7E2V1 key with no
		// parameters; it is fetched again on every search.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
				
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato#getOutrosCamposMsg()
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		// No additional fields are added to the message.
		final String[] outrosCampos = {};
		return outrosCampos;
	}	
	
}
