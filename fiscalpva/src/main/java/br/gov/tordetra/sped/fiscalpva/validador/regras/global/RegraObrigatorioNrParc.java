/*
 * Reports, after all records have been read, one error for each record that the query
 * REGRA_OBRIGATORIO_NR_PARC returns for the given record type. validarRegistro runs that query
 * through the registro DAO taken from the inherited persistencia and walks the result iterator. It
 * hands each record to getInconsistencia, which builds the error on that record's NR_PARC field.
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

public class RegraObrigatorioNrParc extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Left empty: no field-value parameters are passed, so the named query alone selects the
		// records.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO
					.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_OBRIGATORIO_NR_PARC.toString(),
							parametros);
			for (Registro registro : registrosSemReferencia) {
				// Each returned record yields exactly one error; an empty result gives an empty
				// list.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors collected up to
			// that point are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NR_PARC.name();
		Campo campo = registro.getCampo("NR_PARC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	/**
	 * Returns null, so no extra fields are named for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
