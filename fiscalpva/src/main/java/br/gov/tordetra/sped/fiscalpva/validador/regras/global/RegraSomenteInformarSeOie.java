/*
 * Once all records are read, builds four named parameters from the record type and a SQL fragment,
 * then runs the query from getQuery. Each returned row is reported as an error on its REG field.
 * getQuery is protected, so a subclass can run a different query while keeping these parameters
 * and the same error building.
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

public class RegraSomenteInformarSeOie extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String getQuery() {
		return EnumQueries.REGRA_SOMENTE_INFORMAR_SE_OIE.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// getSql is given a second query identifier and no parameters, and returns a String. That
		// text then travels as the value of COD_MUN_CONSIDERANDO_0175 instead of being run here.
		String codMunConsiderando0175  = registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", codMunConsiderando0175));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// The parent's id is read here, so a record type with no parent metadata fails before the
		// query runs.
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Chooses the date field name by record type: for id C101 the value is DT_E_S, and for any
		// other id, for example D101, it is DT_A_P.
		parametros.add(new ParametroCampoValor("DT", metadadosRegistro.getId().equals("C101") ? "DT_E_S" : "DT_A_P"));
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
					
			for (Registro registro : registros) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMENTE_INFORMAR_SE_OIE.name();
		Campo campo = registro.getCampo("REG");
		// The message argument is null, so the error carries only the REG field and the message
		// key.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
