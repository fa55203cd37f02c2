/*
 * Flags, once every record has been read, each record that the shared REGRA_DATASOURCE_PERSISTENTE
 * query returns for the record type being validated. Subclasses choose the lookup through
 * getCampoReg, getFonte and getCampoFonte, and the message through getMsg. validarRegistro binds
 * those values as named query parameters, runs the query and turns each returned row into an error
 * through getInconsistencia. The result list is empty when the query returns no rows, and holds
 * only the rows read so far if ExcecaoAcessoPersistencia is raised.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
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

public abstract class RegraDatasourcePersistente extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		// Parameters are passed to the query by name: REG is the id of the record type under
		// validation, and the other three come from the subclass.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO_REG", this.getCampoReg()));
		parametros.add(new ParametroCampoValor("FONTE", this.getFonte()));
		parametros.add(new ParametroCampoValor("CAMPO_FONTE", this.getCampoFonte()));

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DATASOURCE_PERSISTENTE.toString(), parametros);
			for (Registro registro : registros) {
				// Each returned row adds one error, in iterator order, with no merging of repeated
				// rows.
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Name of the field in the returned record that the error points at; the same value is also
	 * sent to the query as CAMPO_REG.
	 */
	protected abstract String getCampoReg();

	/**
	 * Sent to the query as the FONTE parameter.
	 */
	protected abstract String getFonte();

	/**
	 * Sent to the query as the CAMPO_FONTE parameter.
	 */
	protected abstract String getCampoFonte();

	/**
	 * Message id handed to FabricaInconsistencia for every error this rule raises.
	 */
	protected abstract String getMsg();

	/**
	 * Looks up the field named by getCampoReg in the returned record and builds an error from it
	 * with the subclass message id and no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMsg();
		Campo campo = registro.getCampo(this.getCampoReg());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
