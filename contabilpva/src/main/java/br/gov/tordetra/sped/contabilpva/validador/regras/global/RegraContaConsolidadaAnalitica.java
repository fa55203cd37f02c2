/*
 * Flags as errors the records returned by the REGRA_CONTA_CONSOLIDADA_ANALITICA query, with each
 * error pointing at the record's COD_CTA_EMP field. The message id, query id and field name are
 * kept in package-private instance fields that validarRegistro and getInconsistencia read, so code
 * in the same package can change them on an instance. The search runs with an empty parameter list
 * and without a result-count argument. Persistence failures are logged at SEVERE, and the errors
 * found so far are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.logging.Level;

public class RegraContaConsolidadaAnalitica extends RegraGlobal {
	
	
	String msg = MensagensValidador.MSG_CONTA_CONSOLIDADA_ANALITICA.name();
	String querie = EnumQueries.REGRA_CONTA_CONSOLIDADA_ANALITICA.name();
	String nomeCampo = "COD_CTA_EMP";

	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// This overload takes no maximum-count argument, unlike the rules here that pass a
			// configured limit.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	/**
	 * Returns null rather than an empty array for the extra message fields, so callers must handle
	 * null here.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
