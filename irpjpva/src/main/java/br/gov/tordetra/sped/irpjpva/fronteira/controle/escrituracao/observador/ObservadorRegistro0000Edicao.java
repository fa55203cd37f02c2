/*
 * Reacts to edits of record 0000 on the edit screen. Every field change sets whether SIT_ESPECIAL
 * is enabled, and a change to SIT_ESPECIAL itself also reloads its options. Before a save, it
 * reads the CRIAR_W and APAGAR_W flags from the shared Registry, which navigation resets to false,
 * and asks for confirmation when APAGAR_W is set. The answer kept in confirmar decides whether the
 * save step runs. That step calls GerenteExistenciaW, forces IND_PAIS_A_PAIS of the first 0020
 * record to "N" and reopens the editor so the tree shows the new structure.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaSituacao;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0000Edicao extends ObservadorRegistroAbstrato {

	@Inject
	private SessaoVep sessao;
	@Inject
	private IPersistencia persistencia;
	@Inject
	private DescritorEscrituracao descritor;
	
	/**
	 * Panel holding the 0000 screen fields, looked up again from the changed component on every
	 * field change.
	 */
	private PainelRegistro painel0000;
	
	/**
	 * Answer from the last confirmation dialog; 0 lets notificarAlteracaoRegistro proceed. It
	 * is reset to 0 before each save, so a save without a dialog proceeds.
	 */
	private int confirmar = 0;
	
	/**
	 * Runs for every field change, not only SIT_ESPECIAL. The enabled state follows the record's
	 * current SIT_ESPECIAL value, and the option list is rebuilt only when SIT_ESPECIAL was the
	 * changed field.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		painel0000 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		
		// A value of "0" disables the field; any other value, null included, enables it.
		if("0".equals(registro.getCampo("SIT_ESPECIAL").getValor())) {
			UtilObservador.habilitaCampo(painel0000.obterCampoDaTela("SIT_ESPECIAL"), false);
		}else {
			UtilObservador.habilitaCampo(painel0000.obterCampoDaTela("SIT_ESPECIAL"), true);
			if("SIT_ESPECIAL".equals(nomeCampo)) {
				
				JEditColecaoTabularComBotaoPesquisar sitEspecialComboBox = (JEditColecaoTabularComBotaoPesquisar) painel0000.obterCampoDaTela("SIT_ESPECIAL");
				
				try {
					// Options come from TabelaSituacao without code "0". On a persistence or
					// table-read failure the front-end handler reports it and the combo keeps its
					// previous options.
					ITableModelColecaoTabular tableModelSitEsp = new TableModelVepValoresValidos(getHashMapValoresValidos(TabelaSituacao.getSingleton().getListaItens()));
					sitEspecialComboBox.setTableModelOpcoes(tableModelSitEsp);
				}catch (ExcecaoAcessoPersistencia eap) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(eap);
				} catch (ExcecaoLeituraTabelaExterna elte) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(elte);
				}
			}
		}
	}
	
	/**
	 * Maps each code to its description, skipping code "0": items with codes "0", "1", "2" give a
	 * map holding only "1" and "2". A repeated code keeps the description of its last occurrence,
	 * since HashMap.put replaces the value.
	 */
	private HashMap<String, String> getHashMapValoresValidos(List<IItemDataSourceComValidade> valores) {
		HashMap<String, String> hashMapValoresValidos = new HashMap<String, String>();
		Iterator<IItemDataSourceComValidade> iter = valores.iterator();
		while (iter.hasNext()) {
			IItemDataSourceComValidade item = iter.next();
			if(item.getCodigo().equals("0")) {
				continue;
			}else {
				hashMapValoresValidos.put(item.getCodigo(), item.getDescricao());
			}
		}
		return hashMapValoresValidos;
	}
	
	
	
	/**
	 * Clears both W flags whenever the user moves to another record, so a pending create or delete
	 * from the previous record is not carried into the next save.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
        Registry.getInstance().set("APAGAR_W", false);
        Registry.getInstance().set("CRIAR_W", false);
	}
	
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	    // The casts unbox the Registry values, so both keys must already hold a Boolean when a
	    // save starts.
	    boolean criar = (Boolean) Registry.getInstance().get("CRIAR_W");
	    boolean apagar = (Boolean) Registry.getInstance().get("APAGAR_W");
	    confirmar = 0;
	    if (apagar || criar) {

	        if (apagar) {
	            // Only deletion asks for confirmation; a pure creation leaves confirmar at 0.
	            String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), "W100 e filhos, W300");
	            // Any answer other than 0 makes notificarAlteracaoRegistro skip all of its work
	            // for this save.
	            confirmar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
	        }
	    }
	}
	
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	    if (confirmar == 0) {
    		GerenteExistenciaW.gerenciarW(registroAlterado, "TIP_ECF", "2", descritor, persistencia);
    	    
    	    // Ajustar 0020
    		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("0020");
    		// An empty filter list selects the first 0020 record with no conditions; its
    		// IND_PAIS_A_PAIS is then set to "N" and written back.
    		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
    		Registro reg0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro,parametros);
    		reg0020.getCampo("IND_PAIS_A_PAIS").setValor("N");
    		persistencia.getRegistroDAO().atualizar(reg0020);
    		
    		// Atualizar a árvore de arquivo para exibir os novos registros
    		Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
    		// The editor is closed and reopened on the same Escrituracao so its tree is built
    		// again and shows records created or removed above.
    		ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
    		PainelEditorArquivoImportado painel = ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
    		IControleEditarEscrituracao controle =  painel.getControleEditarEscrituracao();
    		ArvoreEdicao arvore = controle.getArvoreEdicao();
    		controle.editarEscrituracao(false);
    		// validate lays out the reopened panel before the tree is expanded and the record
    		// panel is filled.
    		painel.validate();
    		// Expands the tree at the node whose id matches 0000, then shows the saved record in
    		// the navigated panel in the tree's current mode.
    		arvore.abrirArvoreNoRegistro(".*id=0000.*", true);        
    		arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(registroAlterado, arvore.isModoEdicao());	
    		
    		// The injected session is replaced by the session of the reopened editor, so any later
    		// use of sessao here refers to the new editor.
    		this.sessao = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
	    }
	}
}
