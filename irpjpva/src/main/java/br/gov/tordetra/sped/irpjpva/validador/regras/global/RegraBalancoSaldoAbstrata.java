/*
 * Shared base for balance checks that differ only in the value field and the message.
 * validarRegistro builds the CAMPO, REG and REG_PAI parameters, taking CAMPO from the subclass's
 * getCampoValor, and runs REGRA_BALANCO_SALDO against the validated record type. Each returned row
 * becomes an error on the parent record through getInconsistencia, using the message id from
 * getMsg.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public abstract class RegraBalancoSaldoAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The metadata must have a parent, since REG_PAI is read from it; the rows themselves are
	 * queried under the record's own metadata.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			parametros.add(new ParametroCampoValor("CAMPO", this.getCampoValor()));
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_BALANCO_SALDO.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro, metadadosRegistro));
			}
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and any inconsistencies already
			// gathered are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Name of the value field the query compares; the subclasses supply VAL_CTA_REF_INI or
	 * VAL_CTA_REF_FIN.
	 */
	protected abstract String getCampoValor();

	/**
	 * Default message id; subclasses override it to pick the initial or the final balance message.
	 */
	protected String getMsg() {
		return MensagensValidador.MSG_BALANCO_SALDO_FINAL.name();
	}

	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		String idMsg = this.getMsg();
		// The error is raised on the parent and identified by the validated record type's id, not
		// by a field.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
