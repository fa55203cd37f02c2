/*
 * Narrows the functional-currency zero-sum check inherited from
 * RegraSaldosPeriodicosDiferenteZero5001V2 to records with no child I157 record. existemFilhosI157
 * counts I157 rows whose ID_PAI equals this record's id through the persistence DAO. Only a count
 * of zero lets super.validarRegistro run. Corrupted-record and persistence errors from the count
 * go to TratadorExcecao, and the empty list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraSaldosPeriodicosDiferenteZero8001V9 extends RegraSaldosPeriodicosDiferenteZero5001V2 {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try{
			
			if(!existemFilhosI157(registro)){
				
				inconsistencias.addAll(super.validarRegistro(registro));
				
			}
			
		} catch (ExcecaoRegistroCorrompido|ExcecaoAcessoPersistencia e) {
			
			TratadorExcecao.getSingleton().tratarExcecao(e);
				
		}
		
	return inconsistencias;
	}
	
	private boolean existemFilhosI157(Registro reg){
		
		List<FiltroCampoValorComparador> lista = new ArrayList<FiltroCampoValorComparador>();
		
		lista.add(new FiltroCampoValorComparador("ID_PAI", reg.getId().toString(), EnumComparadores.IGUAL));
		
		// Counts the children rather than loading them; a single match is enough to skip the
		// inherited check.
		long qtd = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("I157"), lista);
		
		return (qtd > 0);
				
	}
	
}
