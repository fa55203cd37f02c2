/*
 * Shows a single record in the top half of a vertical split pane as an edit form built by
 * UtilEdicao rather than as a list of rows. The constructor stores its arguments, has the factory
 * inject persistence, session and exception handler, then runs initialize, which depends on those
 * injections. A hidden registry table is kept because getModelRegistro creates a fresh table model
 * for idRegistroPai on every call and installs it on that table. When no record is supplied, one
 * is created through such a model before the form is built, and subclasses reshape the form by
 * overriding reajustarPanel.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PainelExibirRegistroIndividual extends JSplitPane implements IPainelExibirRegistro {

    private static final long serialVersionUID = 5154907841459559408L;

    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected SessaoVep sessao;

    @Inject
    protected ITratadorExcecao tratadorExcecao;

    protected JTabelaRegistro tabelaRegistro;
    protected JScrollPane scrpaneTabela;
    protected Registro registro;
    protected JPanel contentPane;
    protected MetadadosRegistro metadadosRegistro;

    protected boolean modoEdicao;
    protected boolean exibirPainelBotoes;

    protected Map<String, String> propriedades;

    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Parent id used when creating table models; the shorter constructor sets it to 1.
     */
    private long idRegistroPai;

    public PainelExibirRegistroIndividual(Registro registro, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos,
	    boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {

	this(registro, metadadosRegistro, 1, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
    }

    public PainelExibirRegistroIndividual(Registro registro, MetadadosRegistro metadadosRegistro, long idRegistroPai,
	    FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {

	this.registro = registro;
	this.metadadosRegistro = metadadosRegistro;
	this.idRegistroPai = idRegistroPai;
	this.fabricaObjetos = fabricaObjetos;
	this.modoEdicao = modoEdicao;
	this.exibirPainelBotoes = exibirPainelBotoes;
	this.propriedades = propriedades;
	// Injection must precede initialize, which reaches persistencia and tratadorExcecao through
	// getModelRegistro and getTabelaRegistros.
	fabricaObjetos.injetarAtributosDoObjeto(this);
	initialize();
    }

    protected void initialize() {

	setOrientation(VERTICAL_SPLIT);
	contentPane = new JPanel();
	contentPane.setLayout(new GridBagLayout());

	GridBagConstraints constraintsScrPane = new GridBagConstraints();
	constraintsScrPane.anchor = GridBagConstraints.NORTH;
	constraintsScrPane.fill = GridBagConstraints.HORIZONTAL;
	// The scroll pane fills both directions only when the metadata lists child record metadata;
	// otherwise it stretches horizontally only.
	if(metadadosRegistro.getMetadadosRegistros().size() > 0) {
	    constraintsScrPane.fill = GridBagConstraints.BOTH;
	}
	constraintsScrPane.insets = new Insets(5, 5, 5, 5);
	constraintsScrPane.gridx = 1;
	constraintsScrPane.gridy = 1;
	constraintsScrPane.gridwidth = 1;
	constraintsScrPane.weightx = 1.0;
	constraintsScrPane.weighty = 1.0;
	// The scroll pane takes part in the layout, but getScrpaneTabela always leaves it hidden.
	contentPane.add(getScrpaneTabela(), constraintsScrPane);

	// Each observer is injected by the factory before joining the list handed to
	// UtilEdicao.getPainelRegistro, which builds the form with them.
	List<IObservadorRegistro> listaObservadoresEdicaoRegistros = new ArrayList<IObservadorRegistro>();
	ObservadorRegistroInvocaGravadoresSessao observadorGravadoreSessao = new ObservadorRegistroInvocaGravadoresSessao();
	fabricaObjetos.injetarAtributosDoObjeto(observadorGravadoreSessao);
	listaObservadoresEdicaoRegistros.add(observadorGravadoreSessao);

	ObservadorRegistroInvocaObservadoresLeituraRegistro observadorLeituraRegistro = new ObservadorRegistroInvocaObservadoresLeituraRegistro();
	fabricaObjetos.injetarAtributosDoObjeto(observadorLeituraRegistro);
	listaObservadoresEdicaoRegistros.add(observadorLeituraRegistro);

	// If creation fails, the exception is only printed and registro stays null when the form is
	// built below.
	if(registro == null) {
	    try {
		registro = getModelRegistro().incluirRegistro();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	}

	// This getModelRegistro call builds another model, separate from the one used for
	// incluirRegistro above.
	JPanel panel = UtilEdicao.getPainelRegistro(registro, modoEdicao, fabricaObjetos, getModelRegistro(), propriedades,
		listaObservadoresEdicaoRegistros);
	
	// Called before the panel is added, so subclass overrides can rearrange its components while
	// it is still detached.
	reajustarPanel(panel);

	// Reuses the scroll pane's constraints object, so the form is placed in the same grid cell
	// (1,1).
	contentPane.add(panel, constraintsScrPane);

	setTopComponent(contentPane);
	// Leaving the bottom side empty makes the form the only visible content of the split pane.
	setBottomComponent(null);

	UtilEdicao.invocarGravadoresSessaoDoRegistro(registro, fabricaObjetos);
    }

    /**
     * Hides the close button and title label, and when exibirPainelBotoes is false also hides the
     * footer; the cast requires the built panel to be a PainelPadraoSemCabecalho.
     */
    protected void reajustarPanel(JPanel panel) {
    	
    	ocultarComponentes(panel);
    	
    	if (!exibirPainelBotoes) {
    	
    		PainelPadraoSemCabecalho painelPadraoSemCabec = (PainelPadraoSemCabecalho) panel;
    	    painelPadraoSemCabec.getPnlRodape().setVisible(false);
    	
    	}
    	
    }

    
    /**
     * Only direct children are examined; since && binds tighter than ||, a component is hidden
     * when it is a button whose name contains "btnFechar" or a label whose name contains
     * "PainelPesquisar_lblTitulo".
     */
    protected void ocultarComponentes(JPanel panel) {
    	
    	for (Component c : panel.getComponents()) {
			if (c instanceof JButton && c.getName().indexOf("btnFechar") != -1 || 
					(c instanceof JLabel && c.getName().indexOf("PainelPesquisar_lblTitulo") != -1)) {
				c.setVisible(false);
			} 
		}
		
	}
    
    
    /**
     * This method initializes scrpaneTabela
     * 
     * @return javax.swing.JScrollPane
     * 
     */
    protected JScrollPane getScrpaneTabela() {
	// The scroll pane and its table are created once, but every call sets the pane invisible
	// again.
	if(scrpaneTabela == null) {
	    scrpaneTabela = new JScrollPane();
	    scrpaneTabela.getViewport().add(getTabelaRegistros());
	}
	scrpaneTabela.setVisible(false);
	return scrpaneTabela;
    }

    /**
     * This method initializes tabelaRegistro
     * 
     * @return br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro
     */
    public JTabelaRegistro getTabelaRegistros() {
	if(tabelaRegistro == null) {
	    tabelaRegistro = new JTabelaRegistro(metadadosRegistro, tratadorExcecao, this);
	}
	return tabelaRegistro;
    }

    /**
     * Each call builds a new model with an empty list and replaces the table's model; on
     * ExcecaoRegistroCorrompido or ExcecaoAcessoPersistencia the handler is invoked and null is
     * returned.
     */
    public DadosRegistroModel getModelRegistro() {
	TableModelRegistro tableModel = null;
	try {
	    tableModel = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, idRegistroPai, new ArrayList<>(),
		    fabricaObjetos);
	    getTabelaRegistros().setModel(tableModel);
	} catch(ExcecaoRegistroCorrompido e) {
	    tratadorExcecao.tratarExcecao(e);
	} catch(ExcecaoAcessoPersistencia e) {
	    tratadorExcecao.tratarExcecao(e);
	}
	return tableModel;
    }

    public boolean isModoEdicao() {
	return modoEdicao;
    }

    public MetadadosRegistro getMetadadosRegistroExibido() {
	return metadadosRegistro;
    }

    @Override
    public Map<String, String> getPropriedadesRegistroExibido() {
	return propriedades;
    }

    @Override
    public FabricaObjetosVep getFabricaObjetos() {
	return fabricaObjetos;
    }

    public Registro getRegistro() {
	return registro;
    }

    public Registro getRegistroExibido() {
	return registro;
    }

    /**
     * Intentionally empty: the record shown is fixed at construction.
     */
    public void exibirRegistro(Registro registro, boolean modoEdicao) {

    }

    /**
     * Always throws IllegalStateException, as does validarRegistroExibido.
     */
    public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
	throw new IllegalStateException("Método não implementado!");
    }

    public boolean validarRegistroExibido() {
	throw new IllegalStateException("Método não implementado!");
    }

    /**
     * Closes the model returned by a new getModelRegistro call, not one kept from earlier calls; a
     * persistence failure goes to the exception handler.
     */
    public void fechar() {
	try {
	    getModelRegistro().fechar();
	} catch(ExcecaoAcessoPersistencia e) {
	    tratadorExcecao.tratarExcecao(e);
	}
    }

    /**
     * O método recupera o @see PainelExibirRegistroIndividual do contexto da árvore de componentes. O argumento recebido é um
     * controle a partir do qual o método procurará recuperar a instância desejada.
     * 
     * @param component
     *            argumento a partir do qual o método realizará a busca pela instância desejada. Se o argumento for null é retornado
     *            null.
     * @return a instância desejada, caso seja encontrada; null, caso contrário
     */
    public static PainelExibirRegistroIndividual getPainelExibirRegistroIndividualAPartirDeComponenteFilho(Component component) {

	// The starting component itself is returned when it already is one; reaching the top of the
	// hierarchy yields null.
	while(component != null && !(component instanceof PainelExibirRegistroIndividual)) {
	    component = component.getParent();
	}
	return (PainelExibirRegistroIndividual) component;
    }
}
