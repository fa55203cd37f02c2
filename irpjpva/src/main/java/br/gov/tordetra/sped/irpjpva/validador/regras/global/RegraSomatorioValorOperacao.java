/*
 * Reports a warning for each row returned by the REGRA_SOMATORIO_VALOR_OPERACAO query, and is
 * marked through its interface as a validator for the end of reading all records. validarRegistro
 * executes the query with no parameters through the inherited DAO and hands each row to
 * getInconsistencia. That method first records the row through a Registro9100Builder and then
 * creates a warning on the TOT_OPER field. Both steps take the row's first field as the expected
 * value, so the query must place that value at position zero.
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

public class RegraSomatorioValorOperacao extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_SOMATORIO_VALOR_OPERACAO.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Reached only when iteration completes. An ExcecaoAcessoPersistencia from the query
			// or the loop is printed, and the partial list is returned instead.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_VALOR_OPERACAO.name();
		Campo campo = registro.getCampo("TOT_OPER");

		// The builder uses descritor, sessao and controleOcorrencia from ValidadorAbstratoEcf.
		// Because build runs before the warning is created, it runs once for every row the query
		// returns, even though the warning itself is what gets collected.
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_SOMATORIO_VALOR_OPERACAO")
				.addValorEsperado(registro.getCampo(0).getValor()).build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

}
