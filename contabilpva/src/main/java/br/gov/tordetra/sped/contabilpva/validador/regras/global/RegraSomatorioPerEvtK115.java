/*
 * Runs a single named query and reports every row it returns as an error. validarRegistro gets the
 * DAO from the inherited persistencia, runs the query with an empty parameter list, and hands each
 * row to getInconsistencia, which builds the error from the shared msg field; which rows count as
 * violations is decided by the query alone, not by any check in this class.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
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
import java.util.logging.Level;

/**
 * O somat&oacute;rio dos registros K115 deve igual ao evento informado no registro K110, ou seja,
 * K115:VAL_DEB = K110VAL_DEB e K115:VAL_CRE = K110:VAL_CRE.
 */
public class RegraSomatorioPerEvtK115 extends RegraGlobal {

	/**
	 * Message id and query name are taken from the enum constants' name() once per instance, and
	 * both methods below read these fields.
	 */
	String msg = MensagensValidador.MSG_SOMATORIO_PER_EVT_K115.name();
	String querie = EnumQueries.REGRA_SOMATORIO_PER_EVT_K115.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No bound parameters and no maximum-error count are passed to this overload, so any
			// limit on returned rows is not set here.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is logged at SEVERE and not rethrown, so the caller receives
			// whatever list was built, possibly empty.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Attributes the error to the register code K115 rather than to one field, using the
		// message id held in msg.
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "K115");
	}

        @Override
        public String[] getOutrosCamposMsg() {
            // Returns null rather than an empty array.
            return null;
        }

}
