/*
 * Reports as errors the records of the validated type whose COD_CTA_REF value is returned by a
 * stored query run against a reference-account table. The table is chosen from the 0010 and 0020
 * records held in the session. validarRegistro builds the query parameters, resolves the table
 * through DadosTabelaContasRef and, when one exists, runs the query named by getQuery. Subclasses
 * change only that query. Persistence, IO and external-table read failures go to TratadorExcecao,
 * and the errors collected up to that point are returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraValoresValidosInvalidoCodCtaRefTabela extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// REG carries the id of the record type being validated, so the query is limited to
		// records of that type.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		try {
			// Both records are looked up in the session under these keys and must have been stored
			// there before this global rule runs.
			Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
			Registro reg0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
			
			DadosTabelaContasRef dadosTabelaContasRef = DadosTabelaContasRef.obterDadosTabelaContasRef(reg0010, reg0020, fabricaObjetos, descritor);
			// When no table matches the 0010/0020 combination, no query runs and the empty list is
			// returned.
			if(dadosTabelaContasRef.getTabela() !=null){
				parametros.add(new ParametroCampoValor("TABELA", dadosTabelaContasRef.getNomeTabela()));
				// CAMPO_REG and CAMPO_TABELA pair the record's COD_CTA_REF with the table's CODIGO
				// column for the query to compare.
				parametros.add(new ParametroCampoValor("CAMPO_REG", "COD_CTA_REF"));
				parametros.add(new ParametroCampoValor("CAMPO_TABELA", "CODIGO"));
				
				// Every row the query returns counts as an offending record. The check itself
				// lives in the query text.
				IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,getQuery(),parametros);	
				for (Registro registro : registros) {
					Campo campo = registro.getCampo("COD_CTA_REF");
					// The rejected COD_CTA_REF value is the only message argument, so the message
					// can quote it.
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name(),
							registro, campo, null, Arrays.asList(campo.getValor())));						
				}
				
				registros.close();
			}
		} catch (ExcecaoAcessoPersistencia | IOException | ExcecaoLeituraTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	
		return inconsistencias;
	}

	/**
	 * The returned name selects the stored query that executarPesquisa runs with the four
	 * parameters built above.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_TRIBUTO_EXISTENTE_M010.toString();
	}
	
}
