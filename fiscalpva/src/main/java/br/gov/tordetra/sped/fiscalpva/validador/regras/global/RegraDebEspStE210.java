/*
 * Reports the DEB_ESP_ST inconsistencies that a query finds, without correcting them.
 * validarRegistro binds two named parameters, the TOLERANCIA comparison symbol and the string from
 * getCodMunConsiderando0175. It then runs getQuery and turns each returned row into an error
 * through getInconsistencia. getQuery and getCodMunConsiderando0175 are the hooks that subclasses
 * override; this class itself uses REGRA_DEDUCOES_ST and an empty string.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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

public class RegraDebEspStE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Field that each error points to.
	 */
	protected String campoCorrespondente = "DEB_ESP_ST";

	protected String getQuery() {
		return EnumQueries.REGRA_DEDUCOES_ST.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// This parameter is bound on every call, including when the hook returns an empty string.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed rather than thrown, and the errors collected up to
			// that point are still returned.
			e.printStackTrace();
		}		
		return inconsistencias;		
	}

	/**
	 * Hook for the COD_MUN_CONSIDERANDO_0175 parameter. RegraDebEspStE210A5E1V4 and
	 * RegraDebEspStE210A6E1V1 override it to read the value from the DAO.
	 */
	protected String getCodMunConsiderando0175() {
		return "";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The message id is fixed here instead of coming from a hook, so a subclass that needs
		// another message must override this whole method.
		String idMsg = MensagensValidador.MSG_DEB_ESP_ST_E210.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The expected value is the row's first field, unchanged.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
