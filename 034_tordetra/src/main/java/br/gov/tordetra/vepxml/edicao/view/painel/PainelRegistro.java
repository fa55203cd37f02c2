package br.gov.tordetra.vepxml.edicao.view.painel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.RetornoValidacao;

/** Formulário de um registro: um componente de edição por campo, com os rótulos. */
public class PainelRegistro extends JPanel implements IPainelExibirRegistro {

	private static final long serialVersionUID = 1L;

	private Registro registroExibido;
	private boolean modoEdicao;
	private final FabricaObjetosVep fabricaObjetos;
	private final DadosRegistroModel modelRegistro;
	private final Map<String, String> propriedadesRegistroExibido;

	public PainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades) {
		this.registroExibido = registro;
		this.modoEdicao = modoEdicao;
		this.fabricaObjetos = fabricaObjetos;
		this.modelRegistro = modelRegistro;
		this.propriedadesRegistroExibido = propriedades;
	}

	/** Painel de registro que contém o componente, ou null. */
	public static PainelRegistro obterPainelAPartirDoComponente(Component componente) {
		Component c = componente;
		while (c != null && !(c instanceof PainelRegistro)) {
			c = c.getParent();
		}
		return (PainelRegistro) c;
	}

	/** Componente de edição do campo de nome informado, ou null. */
	public JEditCampo obterCampoDaTela(String nomeCampo) {
		for (JEditCampo campo : obterTodosCamposDaTela()) {
			if (nomeCampo != null && nomeCampo.equals(campo.getName())) {
				return campo;
			}
		}
		return null;
	}

	/** Todos os componentes de edição do painel, na ordem em que aparecem. */
	public List<JEditCampo> obterTodosCamposDaTela() {
		List<JEditCampo> campos = new ArrayList<JEditCampo>();
		coletar(this, JEditCampo.class, campos);
		return campos;
	}

	public List<JEditCampo> getCampos() {
		return obterTodosCamposDaTela();
	}

	/** Rótulos dos campos. */
	public List<JLabel> getCamposLabel() {
		List<JLabel> rotulos = new ArrayList<JLabel>();
		coletar(this, JLabel.class, rotulos);
		return rotulos;
	}

	private static <T> void coletar(Container container, Class<T> tipo, List<T> destino) {
		for (Component c : container.getComponents()) {
			if (tipo.isInstance(c)) {
				destino.add(tipo.cast(c));
			} else if (c instanceof Container) {
				coletar((Container) c, tipo, destino);
			}
		}
	}

	public Registro getRegistroExibido() {
		return registroExibido;
	}

	public MetadadosRegistro getMetadadosRegistroExibido() {
		return registroExibido == null ? null : registroExibido.getMetadadosRegistro();
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public DadosRegistroModel getModelRegistro() {
		return modelRegistro;
	}

	public Map<String, String> getPropriedadesRegistroExibido() {
		return propriedadesRegistroExibido;
	}

	/** Passa a exibir o registro informado nos componentes do painel. */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Valida os campos do registro exibido; true se não houver erro. */
	public boolean validarRegistroExibido() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Valida os campos do registro exibido e devolve o resultado. */
	public RetornoValidacao validarRegistroExibidoObtemRetornoValidacao() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Reaplica aos componentes as regras de obrigatoriedade do registro exibido. */
	public void reconfigurarObrigatoriedadeRegistroExibido() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Valores válidos (código, descrição) do campo de nome informado. */
	public Map<String, String> obterValoresValidosCampo(String nomeCampo) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Fecha o painel. */
	public void fechar() {
		throw new UnsupportedOperationException("TODO");
	}
}
