/*
 * Once all records have been read, this rule reports each parent record that the named stored
 * query returns as breaking rule 14001. Each hit becomes one error tied to that parent.
 * validarRegistro runs the query and builds one error per hit through getInconsistencia, and
 * getOutrosCamposMsg adds no fields to the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraComplementoNfeEmitida14001V1C176C177C180 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty: the named query runs with no field-value filters, so its selection rests
		// entirely on the stored query.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// Pesquisa nomeada que retorna os registros pai em que a regra é violada
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), "REGRA_COMPLEMENTO_NFE_EMITIDA_14001_V1_C176_C177_C180", parametros);

			// One inconsistency per returned parent; a query with no hits yields an empty list,
			// meaning the rule holds.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the list gathered so far is
			// returned, so validation goes on instead of stopping.
			e.printStackTrace();
		}
		return inconsistencias;

	}

	/**
	 * Retorna a mensagem de inconsistência.
	 * Mensagem definida em <code>MensagensValidador.java</code>
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_NFE_EMITIDA_14001_V1.name();
		// The error is raised on the parent record and carries the id of this record type from the
		// metadata.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId());
	}

	@Override
	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
