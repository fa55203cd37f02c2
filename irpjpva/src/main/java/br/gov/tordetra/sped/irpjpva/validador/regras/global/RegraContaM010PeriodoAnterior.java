/*
 * Flags each row returned by the M010 previous-period query as a warning once all records are
 * read. validarRegistro runs the query with no parameters and hands each row to getInconsistencia.
 * That method first writes a 9100 entry through Registro9100Builder, with the REG field, the
 * message id and a fixed rule name, and then returns the warning. A persistence error is printed,
 * and the warnings gathered so far are returned.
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

public class RegraContaM010PeriodoAnterior extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because this query takes no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_M010_PERIODO_ANTERIOR.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Writes the 9100 entry before building the warning; both use the same message id and REG
	 * field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTA_M010_PERIODO_ANTERIOR.name();
		Campo campo = registro.getCampo("REG");
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_CONTA_M010_PERIODO_ANTERIOR")
		.build(sessao, controleOcorrencia);
		// The result is a warning rather than an error, and it carries no expected value.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
