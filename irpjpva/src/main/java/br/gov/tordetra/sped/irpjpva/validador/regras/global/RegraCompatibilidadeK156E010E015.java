/*
 * Reports a warning for each row of the K156/E010/E015 query, pointing at VL_SLD_INI and giving
 * the row's first column as the expected value, with dots turned into commas. Before querying,
 * validarRegistro counts the C157 records; when any exist, getInconsistencia also inserts a 9100
 * entry through UtilValidacao. precondicaoAtendida is a hook that returns true here. A persistence
 * error is printed, and the warnings gathered so far are returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

public class RegraCompatibilidadeK156E010E015 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// The count query runs before the precondition check, so it runs even when the rule
			// then stops early.
			long qtdC157 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("C157"));
			
			// Verifica se bloco E deve existir
			if (!precondicaoAtendida()) {
				return inconsistencias;
			}

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPATIBILIDADE_K156_E010_E015.toString(), parametros);
			for (Registro registro : registros) {
				// The flag is computed once per run; for example, two C157 records mean every
				// warning also produces a 9100 entry.
				inconsistencias.add(getInconsistencia(registro, qtdC157 > 0));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
		return true;
	}

	public Inconsistencia getInconsistencia(Registro registro, boolean teveMudancaPc) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_K156_E010_E015.name();
		Campo campo = registro.getCampo("VL_SLD_INI");
		// Column 0 of the query row holds the expected amount; for example, "1500.25" is reported
		// as "1500,25".
		String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
		// Both branches return the same warning; they differ only in whether a 9100 entry is
		// written.
		if (!teveMudancaPc) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
		} else {
			// The rule id passed here is the message name text, not a REGRA_ name.
			String idRegra = "MSG_COMPATIBILIDADE_K156_E010_E015";
			UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
		}
	}

	/**
	 * Returns null, so the message gets no additional fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}


}
