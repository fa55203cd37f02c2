/*
 * Raises a warning on COD_CTA for every record returned by the patrimonial-relationship query and
 * records each occurrence through a Registro9100Builder. validarRegistro binds the current and
 * parent register ids, runs the query through the inherited persistence's DAO and maps each record
 * through getInconsistencia. The class extends ValidadorAbstratoEcf, whose persistencia,
 * descritor, sessao and controleOcorrencia fields are read here and must be set before validation
 * runs.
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
 * REGRA_RELACIONAMENTO_PATRIMONIAL: gera advertência no código de conta
 * (COD_CTA) dos registros retornados pela consulta.
 */
public class RegraRelacionamentoPatrimonial extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// These bindings run outside the try block. If getMetadadosRegistroPai() returns null,
		// getId throws NullPointerException before any query runs. For id A under parent B, REG is
		// A and REG_PAI is B.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_RELACIONAMENTO_PATRIMONIAL.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failed query prints its trace and leaves the list empty, and no exception reaches
			// the caller.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_RELACIONAMENTO_PATRIMONIAL.name();
		Campo campo = registro.getCampo("COD_CTA");

		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		// The 9100 entry is built for each returned record from the same message id and COD_CTA
		// field as the warning returned below.
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RELACIONAMENTO_PATRIMONIAL")
				.build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
