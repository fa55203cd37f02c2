/*
 * Emits a warning, after all records are read, for each record returned by the
 * REGRA_DIVERGENCIA_E020_M010 query. For every row, getInconsistencia first builds a 9100 record
 * through Registro9100Builder and then returns a warning from FabricaInconsistencia. Both point at
 * the row's REG field and use the MSG_DIVERGENCIA_E020_M010 message. Because the 9100 build is a
 * side effect of getInconsistencia, any extra call to that method also triggers a build.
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

public class RegraDivergenciaE020M010 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// No parameters are bound; the query alone decides which records are reported.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DIVERGENCIA_E020_M010.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DIVERGENCIA_E020_M010.name();
		Campo campo = registro.getCampo("REG");
		// The builder takes the validator's descritor and the current record; build receives the
		// session and the occurrence control, so the 9100 entry is produced before the warning is
		// returned.
		Registro9100Builder builder = new Registro9100Builder(this.descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_DIVERGENCIA_E020_M010")
			.build(sessao, controleOcorrencia);
		// Returns a warning (getAdvertencia) rather than an error, on the same REG field used for
		// the 9100 entry.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
