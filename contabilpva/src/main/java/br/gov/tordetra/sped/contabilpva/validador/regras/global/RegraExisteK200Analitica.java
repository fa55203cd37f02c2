/*
 * Runs a fixed query for the given record type with an empty parameter list and reports every
 * returned record as an error pointing at its COD_CTA field. The message id, the query id and the
 * field name are held in instance fields that both methods read. Persistence failures are logged
 * at SEVERE through LoggerSistema, and the list gathered so far is returned.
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

public class RegraExisteK200Analitica extends RegraGlobal {
	/**
	 * The enum names are resolved once per instance, when the fields are initialised.
	 */
	String msg = MensagensValidador.MSG_EXISTE_K200_ANALITICA.name();
	String querie = EnumQueries.REGRA_EXISTE_K200_ANALITICA.name();
	String nomeCampo = "COD_CTA";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		
		try {
			// No maximum error count is passed, and the parameter list stays empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	/**
	 * Looks up COD_CTA by name and attaches the error to that field, with no extra parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
