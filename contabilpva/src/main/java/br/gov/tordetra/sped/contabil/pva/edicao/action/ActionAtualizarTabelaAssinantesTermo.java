/*
 * Saves an edited term-signer record and keeps the AssinanteTermo table in step with it. In edit
 * mode it reads the name, CPF or CNPJ, qualifier and signer code into inherited fields. It stops
 * with a warning on blank fields, invalid fields or a duplicate signer. It then finds the table
 * entry by the values still stored for the record, fills it through setaCampos, and updates or
 * inserts it. The parent saves the record only after that, so the stored copy read during the
 * lookup still holds the values from before the edit.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionAtualizarTabelaAssinantesTermo extends ActionAtualizarTabelaAssinantes{

	public void actionPerformed(ActionEvent e){
		try{
			if (!painelExibirRegistro.isModoEdicao()) {
				return;
			}
			InterfaceDAO<AssinanteTermo> daoAssinante = persistencia.getDao(AssinanteTermo.class);
			
			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			// The four values live in inherited fields, not locals, and are reset on every click
			// before being read.
			nomeAlterado = cpfAlterado = qualificadorAlterado = codQualificacaoAlterado = "nulo";
			try {
				// A missing field throws NullPointerException, which is swallowed, so the fields not
				// read stay "nulo", as on a first save, and never keep the previous signer's values;
				// the blank check below then decides whether to go on.
				nomeAlterado = registroAlterado.getCampo("IDENT_NOM").getValor();
				// A record layout carries either IDENT_CPF_CNPJ or IDENT_CPF, and the combined
				// field is used when it is present.
				cpfAlterado = (registroAlterado.getCampo("IDENT_CPF_CNPJ") != null ? registroAlterado.getCampo("IDENT_CPF_CNPJ").getValor() : registroAlterado.getCampo("IDENT_CPF").getValor());
				qualificadorAlterado = registroAlterado.getCampo("IDENT_QUALIF").getValor();
				codQualificacaoAlterado = registroAlterado.getCampo("COD_ASSIN").getValor();
			}catch(NullPointerException e1){
				
			}
			AssinanteTermo assinante = null;
			
			if (Campo.verificaVazio(nomeAlterado) || Campo.verificaVazio(cpfAlterado) || Campo.verificaVazio(qualificadorAlterado) || Campo.verificaVazio(codQualificacaoAlterado) ){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Existe(m) campo(s) em branco. Por favor verifique.");
				return;
			}
			
			if (!painelExibirRegistro.validarRegistroExibido()){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Existe(m) campo(s) inválidos. Por favor verifique."); 
				return;
			}
			
			// The check uses the edited CPF and code, not the stored ones, and a true result stops
			// the save before anything is written.
			boolean assinanteJaExiste = assinanteJaExiste(registroAlterado, cpfAlterado, codQualificacaoAlterado);
			
			if (assinanteJaExiste){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_EDICAO_ASSINANTE_JA_EXISTE.getMensagem());
				return;
			}

            // Busca o novo cpf e cria caso não exista
            boolean isAssinateVazio = false;
            // A record that was never saved has no stored original to match, so a fresh entity is
            // built; since isPersistido is false, it is always inserted below.
            if(!registroAlterado.isPersistido()){
            	assinante = new AssinanteTermo();
            } else {
				// The record is reread from persistence because registroAlterado already holds the
				// edits; this works only while the parent save at the end has not yet run.
				Registro registroOriginal =  persistencia.getRegistroDAO().selecionarRegistro(registroAlterado.getMetadadosRegistro(), registroAlterado.getId());
				String cpfOriginal = (registroOriginal.getCampo("IDENT_CPF_CNPJ") != null ? 
										registroOriginal.getCampo("IDENT_CPF_CNPJ").getValor() : registroOriginal.getCampo("IDENT_CPF").getValor());
				String codQualificacaoOriginal = registroOriginal.getCampo("COD_ASSIN").getValor();
				
				FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("cpf", cpfOriginal, EnumComparadores.IGUAL);
				FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal, EnumComparadores.IGUAL);
				
				List <FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(filtroCpf);
				filtros.add(filtroCodQualificacao);
				
				// Both filters must match, and if several entries do, only the first one is
				// updated.
				List<AssinanteTermo> assinantes = daoAssinante.selecionar(filtros);
				
				if (assinantes.size() > 0){
					assinante = assinantes.get(0);
				} else {
	            	assinante = new AssinanteTermo();
	            	// Example: the user changes a stored CPF, but the original CPF and code pair
	            	// is not in the table; this flag sends the new entity to inserir instead of
	            	// atualizar.
	            	isAssinateVazio = true;
				}
            }
            // This runs in all three cases (new record, match found, no match) before the entity
            // is written.
            setaCampos(assinante);
            
            if (registroAlterado.isPersistido() && !isAssinateVazio){
                daoAssinante.atualizar(assinante);
            } else {
                // Nao achou assinante na tabela de assinantes, devemos inserir
            	// Caso o usuário altere o CPF de determinado assinante mas não haja o assinante com esse novo cpf na tabela, esse assinante deve ser inserido
                daoAssinante.inserir(assinante);
            }
            // A persistence failure above jumps to the catch, and in that case the parent never
            // saves the record.
            super.actionPerformed(e);
    	    painelExibirRegistro.getModelRegistro().refresh();
		}catch (ExcecaoAcessoPersistencia e1){
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}
}
