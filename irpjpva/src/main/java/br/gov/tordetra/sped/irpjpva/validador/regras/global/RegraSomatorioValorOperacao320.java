/*
 * Turns each row of the REGRA_SOMATORIO_VALOR_OPERACAO_320 query into a warning, and is marked
 * through its interface as a validator for the end of reading all records. validarRegistro runs
 * the query with an empty parameter list via the inherited DAO, then calls getInconsistencia per
 * row and closes the iterator. getInconsistencia feeds a Registro9100Builder with the TOT_OPER
 * field, message id, rule name and expected value, builds it, and returns a warning on the same
 * field. The expected value in both places is the row's field at position zero, which the query
 * has to supply there.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

import java.util.ArrayList;
import java.util.List;

public class RegraSomatorioValorOperacao320 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_SOMATORIO_VALOR_OPERACAO_320.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Only reached after a full iteration. ExcecaoAcessoPersistencia is swallowed after
			// printing its trace, so callers get the rows processed up to the failure.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_VALOR_OPERACAO_320.name();
		Campo campo = registro.getCampo("TOT_OPER");

		// descritor, sessao and controleOcorrencia are inherited state. The rule name string
		// passed to the builder is a literal that is kept separate from the query enum constant,
		// so renaming one does not change the other.
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_SOMATORIO_VALOR_OPERACAO_320")
				.addValorEsperado(registro.getCampo(0).getValor()).build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

}
