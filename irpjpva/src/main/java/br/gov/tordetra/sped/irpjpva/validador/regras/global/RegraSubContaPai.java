/*
 * Flags every row returned by the REGRA_SUB_CONTA_PAI query with a warning, and is marked through
 * its interface as a validator for the end of reading all records. validarRegistro runs the query
 * through the inherited DAO with no parameters, calls getInconsistencia for each row, and closes
 * the iterator when the loop finishes. getInconsistencia records the row through a
 * Registro9100Builder, using the REG field, the message id and the rule name, and only then
 * returns a warning on that same field. No expected value is passed to either step.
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

public class RegraSubContaPai extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SUB_CONTA_PAI.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Not reached if the query or iteration throws. In that case the exception is printed
			// and the warnings gathered so far are returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SUB_CONTA_PAI.name();
		Campo campo = registro.getCampo("REG");

		// The builder relies on descritor, sessao and controleOcorrencia inherited from
		// ValidadorAbstratoEcf. build is called for every row before the warning object is
		// created.
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_SUB_CONTA_PAI").build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}


}
