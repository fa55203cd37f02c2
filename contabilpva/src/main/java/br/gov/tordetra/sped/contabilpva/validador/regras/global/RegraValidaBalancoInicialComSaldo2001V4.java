/*
 * Turns each row returned by the stored query REGRA_VALIDA_BALANCO_INICIAL_COM_SALDO_2001V4 into a
 * warning attached to the VL_CTA_INI field. validarRegistro first creates the auxiliary
 * account-plan tables, then runs the query capped at the configured maximum number of warnings,
 * and hands each row to getInconsistencia. Persistence failures are logged and swallowed, so
 * callers always get a list back, possibly partial or empty.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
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

public class RegraValidaBalancoInicialComSaldo2001V4 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Auxiliary account-plan tables are created on every call, before the query runs.
			UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
			// The row limit is the warnings maximum, not the errors maximum, which matches
			// getInconsistencia producing advertências; the parameter list is left empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_INICIAL_COM_SALDO_2001V4.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once every returned row has become a warning.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Logged at SEVERE and not rethrown; the method still returns whatever was collected
			// before the failure.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Builds a warning with the MSG_VALIDA_BALANCO_INICIAL_COM_SALDO id on the VL_CTA_INI field,
	 * passing the value of the record's first field (index 0) as the extra value.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_INICIAL_COM_SALDO.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
