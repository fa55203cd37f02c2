/*
 * Reports each row returned by the REGRA_VL_OD_IPI query as an error on that row's VL_OD_IPI
 * field, with the row's first column as the expected value. The query receives the tolerance
 * comparator symbol as its only parameter. The rule only validates, and unlike the E110 rules it
 * has no generation step that writes the expected value back.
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

/**
 * Validador que pesquisa as inconsistências do campo VL_OD_IPI do registro
 * E530.
 */
public class RegraValorOdIPIE530 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros
{
	private String campoCorrespondente = "VL_OD_IPI";

	public RegraValorOdIPIE530()
	{
		super();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The symbol is bound under the name TOLERANCIA, so changing the tolerance means changing
		// the comparator enum, not this rule.
		parametros.add(new ParametroCampoValor("TOLERANCIA",EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VL_OD_IPI.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors found before it
			// are still returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OD_IPI.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The expected value is passed as stored and keeps its decimal point, unlike the comma
		// formatting in the E110 rules.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null.
		String[] outrosCampos = {};

		return outrosCampos;
	}
}
