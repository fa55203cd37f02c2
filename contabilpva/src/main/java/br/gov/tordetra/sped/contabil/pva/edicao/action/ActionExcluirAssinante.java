/*
 * Deletes the displayed record through the parent action, then removes the matching entry from the
 * Assinante table. The entry is found by the deleted record's CPF (or CPF/CNPJ) and its signer
 * code. The record is fetched before the parent runs, and the inherited registroExcluido flag, set
 * by the parent, decides whether the table is touched.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionExcluirAssinante extends ActionBotaoExcluir{

	public void actionPerformed(ActionEvent e){
		try{
			InterfaceDAO<Assinante> daoAssinante = persistencia.getDao(Assinante.class);
			
			// The record is captured before the parent deletes it, so its field values are still
			// at hand afterwards.
			Registro registroExcluir = painelExibirRegistro.getRegistroExibido();

            super.actionPerformed(e);

            // With nothing displayed, or when the parent did not delete it (cancelled or failed),
            // the signer stays.
            if (registroExcluir == null || !registroExcluido) {
                return;
            }

            Campo campoCpf = null;
            
            // Here IDENT_CPF takes precedence over IDENT_CPF_CNPJ, which is the reverse of the
            // order used when saving term signers.
            if (registroExcluir.getCampo("IDENT_CPF") != null){
            	campoCpf = registroExcluir.getCampo("IDENT_CPF");
            } else {
            	campoCpf = registroExcluir.getCampo("IDENT_CPF_CNPJ");
            }
    		
	        	String cpfOriginal = campoCpf.getValor();
				String codQualificacaoOriginal = registroExcluir.getCampo("COD_ASSIN").getValor();
				
				FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("cpf", cpfOriginal, EnumComparadores.IGUAL);
				FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal, EnumComparadores.IGUAL);
				
				List <FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(filtroCpf);
				filtros.add(filtroCodQualificacao);
				
				// Only the first match is removed, and an empty result leaves the table as it is.
				List<Assinante> assinantes = daoAssinante.selecionar(filtros);
        	
				Assinante assinante = null;
				
				if (!assinantes.isEmpty()){
					assinante = assinantes.get(0);
				} 
						
				if (assinante != null) {
					daoAssinante.remover(assinante);
				}
		}catch (ExcecaoAcessoPersistencia e1){
			// If the lookup or removal fails, the error goes to the shared boundary handler after
			// the record has already been deleted.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}
}
