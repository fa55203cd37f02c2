/*
 * Finds, through one named query, the records of the validated register whose IND_VL_CTA differs
 * from the linked record of the parent register. The query gets the validated register's id and
 * its parent's id as parameters. Each returned row adds a warning to the result. As a side effect,
 * it also writes a 9100 record carrying the same message and rule name through the inherited
 * session and occurrence control.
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

/**
 * 1. Para cada M310/M360 cujo IND-VL-CTA seja diferente do IND-VL-CTA do
 * registro M300/M350 ao qual ele está vinculado, avançar para a etapa 2.
 * 
 * 2. Gravar uma advertência.
 * 
 * 3. Fim.
 *
 */
public class RegraIndicadorContabilDiferente extends ValidadorAbstratoEcf implements
		IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("M310_M360", metadadosRegistro.getId()));

		// The validated metadata must have parent metadata. If it has none, this line throws a
		// NullPointerException before any query runs.
		parametros.add(new ParametroCampoValor("M300_M350", metadadosRegistro.getMetadadosRegistroPai().getId()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_INDICADOR_CONTABIL_DIFERENTE.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The failure is only printed, and any warnings collected before it are returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_INDICADOR_CONTABIL_DIFERENTE.name();

		Campo campo = registro.getCampo("IND_VL_CTA");

		// The builder records the IND_VL_CTA field, the message id with no message arguments, and
		// the rule name. build then writes the 9100 record into the session and updates the
		// occurrence counts.
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);

		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_INDICADOR_CONTABIL_DIFERENTE")
				.build(sessao, controleOcorrencia);

		// The warning has no expected value. It points at the same IND_VL_CTA field that was put
		// on the 9100 record.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
