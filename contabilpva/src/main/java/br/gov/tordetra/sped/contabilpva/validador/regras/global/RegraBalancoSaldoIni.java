/*
 * Runs REGRA_BALANCO_SALDO_INI_FIN with the names of an indicator field and a value field as
 * parameters. It reports one error per returned row, anchored on the J005 record whose id is held
 * in the row's PAI field. Subclasses retarget the check by overriding getMsg, getCampoValor and
 * getCampoIndicador, as RegraBalancoSaldoFin does for final balances. Persistence failures go to
 * TratadorExcecao.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraBalancoSaldoIni extends RegraGlobal {
	
	/**
	 * Assigned at the start of each validarRegistro call and read by getInconsistencia, so
	 * getInconsistencia called before any validation finds it null.
	 */
	private IRegistroDAO registroDAO;
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		registroDAO =  this.persistencia.getRegistroDAO();
		
		
		// Field names, not values, are passed: by default INDICADOR is IND_DC_BAL_INI and VALOR is
		// VL_CTA_INI.
		parametros.add(new ParametroCampoValor("INDICADOR",getCampoIndicador()));
		parametros.add(new ParametroCampoValor("VALOR",getCampoValor()));
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_BALANCO_SALDO_INI_FIN.toString(),ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

			// Every returned row becomes one error, with the configured maximum number of errors
			// passed to the query as its limit.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {

		String idMsg = getMsg();		
		// PAI holds the parent id as text; a PAI of "42" selects the J005 record with id 42, and a
		// non-numeric PAI makes Long.parseLong throw NumberFormatException.
		Registro regJ005 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("J005"), Long.parseLong(registro.getCampo("PAI").getValor()));		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, regJ005, null, null);
	}

	/**
	 * These three hooks default to the initial-balance message and fields; overriding all three
	 * retargets the rule.
	 */
	protected String getMsg() {
		return MensagensValidador.MSG_BALANCO_SALDO_INI.name();
	}

	protected String getCampoValor() {
		return "VL_CTA_INI";
	}

	protected String getCampoIndicador() {
		return "IND_DC_BAL_INI";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No additional field names are offered to the message.
		return new String[0];
	}
}
