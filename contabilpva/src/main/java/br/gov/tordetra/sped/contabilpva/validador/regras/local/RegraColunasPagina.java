/*
 * Rejects a font size that cannot fit the widest line the bookkeeping needs. TAM_FONTE is mapped
 * through a fixed table to a maximum number of characters per line. A stored query then returns
 * the character count to compare, and a count above the maximum yields an error on TAM_FONTE.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraColunasPagina extends RegraRegistro {

	// Tamanho da fonte -> maximo de caracteres por linha
	private static HashMap<Integer, Integer> qtdCaracteresPorLinha;
	
	static{
		qtdCaracteresPorLinha = new  HashMap<Integer, Integer>();
		qtdCaracteresPorLinha.put(12, 104);
		qtdCaracteresPorLinha.put(11, 114);
		qtdCaracteresPorLinha.put(10, 125);
		qtdCaracteresPorLinha.put(9, 139); 
		qtdCaracteresPorLinha.put(8, 157);
		qtdCaracteresPorLinha.put(7, 179);
		qtdCaracteresPorLinha.put(6, 209);
		qtdCaracteresPorLinha.put(5, 251);
		qtdCaracteresPorLinha.put(4, 313);
	}
	
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String tamFonte = registro.getCampo("TAM_FONTE").getValor();
		Integer maximoPorLinha;
		if (Campo.verificaVazio(tamFonte)) {
			return inconsistencias;
		}
		maximoPorLinha = qtdCaracteresPorLinha.get(Integer.valueOf(tamFonte));
		// A size outside 4 to 12 has no limit in the table, so no check is made.
		if(maximoPorLinha == null){
			return inconsistencias;
		}
		// The query takes no parameters, so this list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		long qtdCaracteres = 0;
		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(EnumQueries.REGRA_COLUNAS_PAGINA.toString(), parametros);
			// Each row overwrites the count, so only the first column of the last row is used;
			// with no rows the count stays 0 and nothing is reported.
			for (Registro reg : registros) {
				qtdCaracteres = Long.parseLong(reg.getCampo(0).getValor());
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		// For TAM_FONTE "10" the limit is 125, so a count of 130 gives an error and a count of 125
		// does not.
		if (qtdCaracteres > maximoPorLinha) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COLUNAS_PAGINA.name();
		Campo campo = registro
				.getCampo("TAM_FONTE");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
