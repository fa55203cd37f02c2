/*
 * Common frame for editors of an imported file. The constructor opens the file's persistence, sets
 * the entity's version in FabricaControle, prepares the report controller with header and footer
 * data, and only then lays out a three-row grid of menu, main area and summary footer. Subclasses
 * supply the menu through criarMenu, which montarPainel calls while this constructor is still
 * running, so subclass fields are not yet assigned at that point. Content is swapped through
 * exibirComponenteNoPainelPrincipal, and fechar releases the persistence.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public abstract class PainelEditorArquivoImportado<T extends EntidadeDeArquivoImportado> extends JPanel {

  private static final long serialVersionUID = -8115249551819874729L;
  protected T entidadeDeArquivoImportado;
  /**
   * Contributor name followed by the start and end dates as formatted by Formatador, in the form
   * "name - start à end".
   */
  protected String resumo;
  protected PersistenciaEntidadeDeArquivoImportado persistencia;
  protected IControleGerarRelatorios controleGerarRelatorios;

  /**
   * Grid row 1 of the editor and the only row with weighty 1, so it absorbs all vertical resizing
   * while menu and footer keep their height.
   */
  protected JPanel painelPrincipal;

  public PainelEditorArquivoImportado(T entidadeDeArquivoImportado) {
    this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
    this.resumo = entidadeDeArquivoImportado.getNomeContribuinte() + " - " + Formatador.dateParaString(entidadeDeArquivoImportado.getDataInicial()) + " à " + Formatador.dateParaString(entidadeDeArquivoImportado.getDataFinal());

    persistencia = PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(entidadeDeArquivoImportado);
    // Sets the entity's version before the services below are fetched from the same factory.
    FabricaControle.getSingleton().setarVersao(entidadeDeArquivoImportado);
    controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
    controleGerarRelatorios.inicializarControleGerarRelatorio(entidadeDeArquivoImportado, persistencia);
    controleGerarRelatorios.carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
    montarPainel();
  }

  public void montarPainel() {
    setLayout(new GridBagLayout());

    //Criando MenuBar - topo
    MenuBar menu = criarMenu();
    GridBagConstraints gbc_menu = new GridBagConstraints();
    gbc_menu.insets = new Insets(0, 0, 0, 0);
    gbc_menu.gridx = 0;
    gbc_menu.gridy = 0;
    gbc_menu.weightx = 1;
    gbc_menu.fill = GridBagConstraints.HORIZONTAL;
    add(menu, gbc_menu);

    // Cria o panel principal.
    painelPrincipal = new JPanel();
    painelPrincipal.setBackground(new Color(246, 231, 202));
    painelPrincipal.setOpaque(true);
    painelPrincipal.setLayout(new GridBagLayout());

    GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
    gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
    gbc_painelprincipal.gridx = 0;
    gbc_painelprincipal.gridy = 1;
    gbc_painelprincipal.weightx = 1;
    gbc_painelprincipal.weighty = 1;
    gbc_painelprincipal.fill = GridBagConstraints.BOTH;
    add(painelPrincipal, gbc_painelprincipal);

    //Criando Rodape
    GridBagConstraints constraintsRodape = new GridBagConstraints();
    constraintsRodape.insets = new Insets(0, 0, 0, 0);
    constraintsRodape.gridx = 0;
    constraintsRodape.gridy = 2;
    constraintsRodape.weightx = 1;
    constraintsRodape.fill = GridBagConstraints.HORIZONTAL;
    add(new PainelResumoArquivoImportado(entidadeDeArquivoImportado), constraintsRodape);
  }

  public IControleGerarRelatorios getControleGerarRelatorios() {
    return controleGerarRelatorios;
  }

  public T getEntidadeDeArquivoImportado() {
    return entidadeDeArquivoImportado;
  }

  /**
   * Base default is null; PainelEditorEscrituracao overrides it with its controller, so callers
   * have to handle a null result.
   */
  public IControleEditarEscrituracao getControleEditarEscrituracao() {
    return null;
  }

  public void exibirComponenteNoPainelPrincipal(Component component) {
    // Clearing first keeps exactly the one component passed in inside the main area.
    painelPrincipal.removeAll();
    GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
    gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
    gbc_painelprincipal.gridx = 0;
    gbc_painelprincipal.gridy = 1;
    gbc_painelprincipal.weightx = 1;
    gbc_painelprincipal.weighty = 1;
    gbc_painelprincipal.fill = GridBagConstraints.BOTH;
    painelPrincipal.add(component, gbc_painelprincipal);
    // Validating the parent lays out the whole editor again so the new child gets its size at
    // once.
    painelPrincipal.getParent().validate();
  }

  public abstract MenuBar criarMenu();

  /**
   * A failure to close the persistence is absorbed here, so callers closing an editor are not
   * interrupted by ExcecaoBanco.
   */
  public void fechar() {
    try {
      persistencia.fecharPersistencia();
    } catch (ExcecaoBanco e) {
    }
  }

  public Container getPainelPrincipal() {
    return painelPrincipal;
  }
}
