/*
 * Checks the superior account COD_CTA_SUP through four queries run in a fixed order once all
 * records are read. The first query runs alone. The other three are gated on its outcome, and each
 * sits in its own try block. getInconsistencia maps the query that produced a row to its message,
 * and every result is tied to COD_CTA_SUP. Only rows from REGRA_NATUREZA_CONTA become warnings
 * with a 9100 entry; rows from the other queries become errors.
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
 * Implementacao das regras REGRA_CONTA_SUP_NO_PLANO_CONTAS, REGRA_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA, REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO e REGRA_NATUREZA_CONTA.
 *  
 * Objetivo:
 * Verifica se o campo COD_CTA_SUP é valido. As demais regras só são aplicadas quando REGRA_CONTA_SUP_NO_PLANO_CONTAS não gera inconsistências.
 * 
 */
public class RegraCtaNivelSuperiorInvalida extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Método padrão da Interface {@link IValidadorAoTerminarLeituraDeTodosRegistros} usado para submeter
	 * o campo informado a validacoes globais
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The same empty parameter list is reused for all four queries.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO dao = persistencia.getRegistroDAO();
		// The one iterator variable is reassigned for each query and closed after each loop.
		IIteradorRegistro registros;
		try {
			//Executa query e retorna buffer de registros
			registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_CONTA_SUP_NO_PLANO_CONTAS.toString(), parametros);
			for (Registro r : registros)
				inconsistencias.add(getInconsistencia(r, EnumQueries.REGRA_CONTA_SUP_NO_PLANO_CONTAS));
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		// The gate tests the list, not whether the query succeeded. If the first query throws
		// before adding any row, the list is still empty and the three dependent queries run.
		if(inconsistencias.size()==0){
			try {
				//Executa query e retorna buffer de registros
				registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA.toString(), parametros);
				for (Registro r : registros)
					inconsistencias.add(getInconsistencia(r, EnumQueries.REGRA_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA));

				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}

			// Runs even if the previous dependent query failed, because each query has its own try
			// block.
			try {
				//Executa query e retorna buffer de registros
				registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO.toString(), parametros);
				for (Registro r : registros)
					inconsistencias.add(getInconsistencia(r, EnumQueries.REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO));

				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
			
			try {
				//Executa query e retorna buffer de registros
				registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_NATUREZA_CONTA.toString(), parametros);
				for (Registro r : registros)
					inconsistencias.add(getInconsistencia(r, EnumQueries.REGRA_NATUREZA_CONTA));

				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
		}

		// The list holds results from the first query alone, or from the three dependent queries,
		// never from both.
		return inconsistencias;
	}
	
	/**
	 * Dispatches on the query constant. Only the four constants used in validarRegistro are
	 * handled, and any other value returns null.
	 */
	public Inconsistencia getInconsistencia(Registro reg, EnumQueries query){
		String idMsg = "";
		Campo campo = reg.getCampo("COD_CTA_SUP");
		Inconsistencia inconsistencia = null;
		
		if(query.equals(EnumQueries.REGRA_CONTA_SUP_NO_PLANO_CONTAS)){
			idMsg = MensagensValidador.MSG_CONTA_NO_PLANO_CONTAS.name();
			inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null);
		}
		else if(query.equals(EnumQueries.REGRA_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA)){
			idMsg = MensagensValidador.MSG_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA.name();
			inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null);
		}
		else if(query.equals(EnumQueries.REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO)){
			idMsg = MensagensValidador.MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO.name();
			inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null);
		}
		else if(query.equals(EnumQueries.REGRA_NATUREZA_CONTA)){
			idMsg = MensagensValidador.MSG_NATUREZA_CONTA.name();
			
			// Only this branch writes a 9100 entry, and it yields a warning instead of an error.
			Registro9100Builder builder9100 = new Registro9100Builder(descritor, reg);
			builder9100.addCampo(campo)
			.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_NATUREZA_CONTA")
			.build(sessao,controleOcorrencia);
			inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, reg, campo, null);
		}
			
		return inconsistencia;
	}

}
