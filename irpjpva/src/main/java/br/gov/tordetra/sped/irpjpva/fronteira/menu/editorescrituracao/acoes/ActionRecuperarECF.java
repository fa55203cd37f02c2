/*
 * Menu action that opens the dialog for recovering data from a previous ECF into the escrituração
 * in the editor. It reads register 0010 and its HASH_ECF_ANTERIOR value from the escrituração's
 * persistence and loads all escriturações from the master database. It then sets up a
 * version-specific controller with the destination, object factory and persistence before handing
 * all of these to the dialog. The three checked database and persistence exceptions go to the
 * front-end handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.IControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior.DialogRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionRecuperarECF extends MenuAction{

	/**
	 * Editor that supplies the destination escrituração and its editing persistence; set once in
	 * the constructor.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	public ActionRecuperarECF(PainelEditorArquivoImportado painelEditorArquivoImportado) {
	    setTitulo("Recuperar ECF Anterior");
		this.editorEscrituracao = painelEditorArquivoImportado;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
		try {
			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
			IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
			IPersistencia persistencia = controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();
			Registro registro0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), new ArrayList());
			// The previous-ECF hash goes to the dialog along with register 0010 and the full
			// escrituração list.
			String hashEcfAnterior = registro0010.getCampo("HASH_ECF_ANTERIOR").getValor();
			List<Escrituracao> escrituracoes = dao.selecionarTodosOsObjetos(false);
			// The version is set from the destination escrituração before getServico, so the
			// controller is obtained for that version.
			FabricaControle.getSingleton().setarVersao(escrituracao);
			ControleRecuperarDadosEcfAnterior controle = (ControleRecuperarDadosEcfAnterior) FabricaControle.getSingleton().getServico(IControleRecuperarDadosEcfAnterior.class);
			// Destination, object factory and persistence are all set on the controller before it
			// is passed to the dialog.
			controle.setEcfDestino(escrituracao);
			controle.setFabricaObjetos(controleEditarEscrituracao.getEdicaoEscrituracao().getFabricaObjetos());
			controle.setPersistencia(persistencia);
			DialogRecuperarDadosEcfAnterior dialog = new DialogRecuperarDadosEcfAnterior(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),controle,escrituracoes, hashEcfAnterior, registro0010);
			dialog.setVisible(true);
		} catch (ExcecaoBanco e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		} catch (ExcecaoRegistroCorrompido e2) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e2);
		} catch (ExcecaoAcessoPersistencia e3) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e3);
		}

	}

}
