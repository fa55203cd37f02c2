/*
 * Builds the step-by-step panel for an escrituração: a fixed-size area with a background image, a
 * centered horizontal row of step buttons, and a clickable description image under the current
 * step. The constructor asks EnumPassosEscrituracao for steps 1, 2, 3 and so on until it gets
 * null. It creates one PainelBotaoPasso per step and stores it in botoesPassos under its step
 * number. It then calls configurarPainelParaoPassoAtualDaEscrituracao, which is public and can be
 * called again to lay the panel out for the escrituração's current step. When the escrituração is
 * in a final state, that method instead clears the area and shows a single image for that state.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Painel passo a passo para indicar os passos para a escrituração contábil
 */
public class PainelPassoaPasso extends JPanel {

    private static final long serialVersionUID = 1L;
    public final static String ID = "br.gov.tordetra.sped.contabil.pva.view.escrituracao.arvore.ViewEscrituracaoArvore";
    protected PainelEditorEscrituracao editorEscrituracao;
    protected JPanel painelPrincipal;
    protected JButton linkDescricaoPasso;
    protected int qtdePassos;
    protected ActionListener ultimaActionAdicionadaAoLinkDescricao;

    /**
     * Loaded once per panel and painted unscaled at the top-left corner of painelPrincipal.
     */
    protected ImageIcon imagemPainelPrincipal = new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/background/img_bg.png"));
    /**
     * Keys run contiguously from 1 because the constructor numbers steps that way, and the layout
     * loop depends on this when it reads keys 1 to size().
     */
    protected Map<Integer, PainelBotaoPasso> botoesPassos = new HashMap<Integer, PainelBotaoPasso>();
    /**
     * Used as the drawing area's width, as the width the step row is centered in, and as the right
     * edge the description image is kept inside.
     */
    protected int larguraPreferencial = 830;

    public PainelPassoaPasso(PainelEditorEscrituracao editorEscrituracao) {
        setBackground(new Color(246, 231, 202));
        this.editorEscrituracao = editorEscrituracao;
        setLayout(new GridBagLayout());
        // The background image is drawn before super.paintComponent, and the panel is non-opaque,
        // so the superclass does not fill over the image.
        painelPrincipal = new JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(imagemPainelPrincipal.getImage(), 0, 0, null);
                super.paintComponent(g);
            }
        };
        painelPrincipal.setOpaque(false);
        // With no layout manager, each child appears only where setBounds places it, and that
        // happens in configurarPainelParaoPassoAtualDaEscrituracao.
        painelPrincipal.setLayout(null);
        // Minimum and preferred sizes are both fixed. With fill VERTICAL and anchor WEST, the area
        // stretches only in height and stays against the left edge.
        painelPrincipal.setMinimumSize(new Dimension(larguraPreferencial, 560));
        painelPrincipal.setPreferredSize(new Dimension(larguraPreferencial, 560));
        GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
        gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
        gbc_painelPrincipal.gridx = 0;
        gbc_painelPrincipal.gridy = 0;
        gbc_painelPrincipal.weightx = 1.0D;
        gbc_painelPrincipal.weighty = 1.0D;
        gbc_painelPrincipal.fill = GridBagConstraints.VERTICAL;
        gbc_painelPrincipal.anchor = GridBagConstraints.WEST;
        add(painelPrincipal, gbc_painelPrincipal);

        // Created once and reused; each layout pass replaces its icon, bounds and listener.
        linkDescricaoPasso = new JButton();
        linkDescricaoPasso.setContentAreaFilled(false);
        linkDescricaoPasso.setBorder(BorderFactory.createEmptyBorder());
        painelPrincipal.add(linkDescricaoPasso);

        IPersistencia persistencia = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();
        int numeroPasso = 1;
        // Passed to criarBotaoPasso, but the implementation shown here does not use it.
        int numeroPassoEscrituracao = EnumPassosEscrituracao.getNumeroDoPassoDaEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(), persistencia);
        EnumPassosEscrituracao passo = null;
        PainelBotaoPasso botao = null;
        // Example: if getPasso returns steps for 1 to 4 and null for 5, four buttons are created
        // and the loop exits with numeroPasso at 5.
        while ((passo = EnumPassosEscrituracao.getPasso(numeroPasso, editorEscrituracao.getEntidadeDeArquivoImportado(), persistencia)) != null) {
            botao = criarBotaoPasso(numeroPassoEscrituracao ,numeroPasso, passo, editorEscrituracao.getEntidadeDeArquivoImportado());
            botoesPassos.put(numeroPasso, botao);
            numeroPasso++;
        }
        // botao is the last button created, so only the final step has its arrow hidden. botao is
        // null when there were no steps.
        if (botao != null) {
            botao.exibirSeta(false);
        }
        // Continuing the example, 5 - 1 gives qtdePassos 4.
        qtdePassos = numeroPasso - 1;
        configurarPainelParaoPassoAtualDaEscrituracao();
    }

    /**
     * Overridable factory. The button is added without bounds, so it stays unplaced until the
     * layout pass sets them.
     */
    protected PainelBotaoPasso criarBotaoPasso(int numeroPassoDaEscrituracao, int numeroDoPasso, EnumPassosEscrituracao passo, Escrituracao escrituracao) {
        PainelBotaoPasso painelBotaoPasso = new PainelBotaoPasso(passo, numeroDoPasso, editorEscrituracao);
        painelPrincipal.add(painelBotaoPasso);
        return painelBotaoPasso;
    }

    /**
     * Removes every child, including linkDescricaoPasso and the step buttons, but the buttons
     * remain in botoesPassos.
     */
    protected void limparPainel() {
        painelPrincipal.removeAll();
        painelPrincipal.setOpaque(false);
        painelPrincipal.setLayout(null);
        painelPrincipal.repaint();
    }

    public void configurarPainelParaoPassoAtualDaEscrituracao() {
        IPersistencia persistencia = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();
        Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
        int passoAtualDaEscrituracao = EnumPassosEscrituracao.getNumeroDoPassoDaEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(), persistencia);
        // A value of -1 means the row's starting x has not been computed yet.
        int xAcumulado = -1;
        if (EnumPassosEscrituracao.isEscrituracaoEmEstadoFinal(escrituracao)) {
            limparPainel();
            JButton linkPassoFinal = new JButton();
            painelPrincipal.add(linkPassoFinal);
            linkPassoFinal.setContentAreaFilled(false);
            linkPassoFinal.setBorder(BorderFactory.createEmptyBorder());

            ImageIcon imagemDoEstadoDaEscrituracao = EnumPassosEscrituracao.getImagemCorrespondenteAoEstado(escrituracao);
            linkPassoFinal.setIcon(imagemDoEstadoDaEscrituracao);
            // The final-state image is placed at a fixed point, at its natural size.
            linkPassoFinal.setBounds(26, 230, imagemDoEstadoDaEscrituracao.getIconWidth(), imagemDoEstadoDaEscrituracao.getIconHeight());
        } else {
            for (int numeroDoPasso = 1; numeroDoPasso <= botoesPassos.size(); numeroDoPasso++) {
                PainelBotaoPasso painelBotaoPasso = botoesPassos.get(numeroDoPasso);
                // Step 1 is configured before xAcumulado is computed, so the centering uses the
                // width step 1 has after configuration.
                painelBotaoPasso.configurarBotao(passoAtualDaEscrituracao);
                if (xAcumulado == -1) {
                    // Assumes every button is as wide as step 1. Example: 830 wide, 5 steps of
                    // width 120: (830 - 600) / 2 - 50 = 65, using integer division.
                    xAcumulado = (larguraPreferencial - (qtdePassos * botoesPassos.get(1).getBounds().width)) / 2 - 50;
                }

                if (numeroDoPasso == passoAtualDaEscrituracao) {
                    ImageIcon imagemBotaoDescricao = new ImageIcon(EnumPassosEscrituracao.class.getResource(painelBotaoPasso.getPasso().getCaminhoDaImagem() + "Descricao.png"));
                    // Every button sits at y 240 and keeps its current width and height.
                    painelBotaoPasso.setBounds(xAcumulado, 240, painelBotaoPasso.getBounds().width, painelBotaoPasso.getBounds().height);
                    
                    Rectangle imgBounds = new Rectangle(imagemBotaoDescricao.getIconWidth(), imagemBotaoDescricao.getIconHeight());
                    Rectangle botaoPassoBounds = painelBotaoPasso.getBotao().getBounds();
                    
                    // Centers the description image under the inner button. Example: panel x 65,
                    // image width 200, button width 120 gives 65 - 40 = 25.
                    int x = painelBotaoPasso.getBounds().x - (imgBounds.width - botaoPassoBounds.width)/2;
                    
                    // Keeps the image inside 0 to larguraPreferencial. Example: width 200 at x 700
                    // is moved to 630.
                    if(x < 0) {
                    	x = 0;
                    } else if(x + imgBounds.width > larguraPreferencial) { 
                    	x = larguraPreferencial - imgBounds.width;
                    }
                    
                    // Placed just below the step button, overlapping it by 2 pixels.
                    linkDescricaoPasso.setBounds(x, painelBotaoPasso.getBounds().y + painelBotaoPasso.getBounds().height - 2, imgBounds.width, imgBounds.height);
                    linkDescricaoPasso.setIcon(imagemBotaoDescricao);
                    // Without removing the previous listener, repeated layout passes would stack
                    // listeners, and one click would run the actions of several earlier steps.
                    if(ultimaActionAdicionadaAoLinkDescricao != null) {
                        linkDescricaoPasso.removeActionListener(ultimaActionAdicionadaAoLinkDescricao);
                    }
                    ultimaActionAdicionadaAoLinkDescricao = painelBotaoPasso.getActionDoBotao();
                    linkDescricaoPasso.addActionListener(ultimaActionAdicionadaAoLinkDescricao);
                    linkDescricaoPasso.setCursor(new Cursor(Cursor.HAND_CURSOR));

                } else {
                    painelBotaoPasso.setBounds(xAcumulado, 240, painelBotaoPasso.getBounds().width, painelBotaoPasso.getBounds().height);
                }
                // Each following button starts 5 pixels after the right edge of the previous one.
                xAcumulado += 5 + painelBotaoPasso.getBounds().width;
            }
        }
    }
}
