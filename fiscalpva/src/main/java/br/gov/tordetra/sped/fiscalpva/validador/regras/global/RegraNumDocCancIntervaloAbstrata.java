/*
 * Reports child records whose number field falls outside the start to end range held by their
 * parent record, using one shared query, REGRA_NUM_DOC_CANC_INTERVALO, for every variant.
 * Subclasses only name the child field, the parent register, and the parent's start and end
 * fields. validarRegistro binds these, plus the id of the record type being validated, as named
 * parameters. Each returned row becomes an error on the child field, with the parent register name
 * passed along.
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
import java.util.Arrays;
import java.util.List;

public abstract class RegraNumDocCancIntervaloAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public abstract String getCampoCorrespondente();

	public abstract String getRegPai();

	public abstract String getCampoIniPai();

	public abstract String getCampoFinPai();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// Inicializa inconsistências
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// Example for RegraNumDocCancIntervalo: REG_PAI=C300, CAMPO_PAI_INI=NUM_DOC_INI,
		// CAMPO_PAI_FIN=NUM_DOC_FIN, CAMPO_FILHO=NUM_DOC_CANC. The 1700 variants differ only in
		// REG_PAI=1700 and CAMPO_FILHO, which is NUM_DOC_INI or NUM_DOC_FIN.
		parametros.add(new ParametroCampoValor("REG_PAI",getRegPai()));
		parametros.add(new ParametroCampoValor("CAMPO_PAI_INI",getCampoIniPai()));
		parametros.add(new ParametroCampoValor("CAMPO_PAI_FIN",getCampoFinPai()));
		// The child register is not a hook; it is taken from the metadata the rule runs with.
		parametros.add(new ParametroCampoValor("REG_FILHO",metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO_FILHO",getCampoCorrespondente()));
		/*
		 * obtém o acesso a camada de persistencia 
		 */
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		// Executa a query que retorna os registros fora da faixa válida.
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NUM_DOC_CANC_INTERVALO.toString(),parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Printed only; earlier rows stay in the returned list.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NUM_DOC_CANC_INTERVALO.name();
		// The error is attached to the same child field that was bound as CAMPO_FILHO, and the
		// parent register name is passed as an extra list argument.
		Campo campo = registro.getCampo(getCampoCorrespondente());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo,null,Arrays.asList(getRegPai()));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
