/*
 * Turns every row returned by the REGRA_X330_NAO_PREENCHIDO query into a warning on that row's REG
 * field. For each row, getInconsistencia records the occurrence through a Registro9100Builder
 * using the inherited descritor, sessao and controleOcorrencia, then returns the warning. The
 * returned list and the recorded occurrences therefore stay one-to-one.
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

public class RegraX330NaoPreenchido extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The query key comes from the enum's toString(), and the empty parameter list leaves
			// row selection entirely to the query.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_X330_NAO_PREENCHIDO.toString(),
					parametros);
			for (Registro registro : registros) {
				// One warning per row; when the query returns nothing, the list stays empty.
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and the list built up to that point is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The same message id is passed to the builder and to the warning factory.
		String idMsg = MensagensValidador.MSG_X330_NAO_PREENCHIDO.name();
		// REG is the field both the occurrence and the warning point at.
		Campo campo = registro.getCampo("REG");

		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		// Building happens before the return, so a 9100 occurrence exists for each warning handed
		// back.
		builder.addCampo(campo).addNomeRegra("REGRA_X330_NAO_PREENCHIDO").addMensagemRegra(idMsg, null)
				.build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
