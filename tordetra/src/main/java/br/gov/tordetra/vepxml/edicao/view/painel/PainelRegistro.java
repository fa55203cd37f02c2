package br.gov.tordetra.vepxml.edicao.view.painel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditInteiroSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoComValidadorVep;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSource;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import serpro.ppgd.negocio.Observador;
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

	/** Formulário: rótulos e componentes dos campos (o primeiro componente do painel). */
	private final JPanel pnlCampos = new JPanel(new GridBagLayout());
	/**
	 * Field id to component, in descriptor order. Validation and loading walk this order, so the
	 * first invalid field is the first one in the form.
	 */
	private final Map<String, JEditCampo> camposTela = new LinkedHashMap<String, JEditCampo>();
	/**
	 * Field observers, keyed by the id of the observed field.
	 */
	private final Map<String, List<ObservadorCampoAbstrato>> observadoresCampo = new HashMap<String, List<ObservadorCampoAbstrato>>();
	private final List<IObservadorRegistro> observadoresRegistro = new ArrayList<IObservadorRegistro>();
	private final List<ValidadorCampoComValidadorVep> validadoresVep = new ArrayList<ValidadorCampoComValidadorVep>();
	/**
	 * carregando keeps ObservadorCampoTela quiet while carregarRegistro writes values; fechado
	 * keeps it quiet after fechar.
	 */
	private boolean carregando;
	private boolean fechado;
	/** Verdadeiro depois da primeira exibição de um registro no painel. */
	private boolean exibiu;

	/**
	 * Without a record or its metadata no form is built, and a later exibirRegistro has no
	 * components to fill.
	 */
	public PainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades) {
		this.registroExibido = registro;
		this.modoEdicao = modoEdicao;
		this.fabricaObjetos = fabricaObjetos;
		this.modelRegistro = modelRegistro;
		this.propriedadesRegistroExibido = propriedades;
		if (registro != null && registro.getMetadadosRegistro() != null) {
			montarPainel(registro.getMetadadosRegistro());
			carregarRegistro(registro);
		}
	}

	/** Painel de registro que contém o componente, ou null. */
	public static PainelRegistro obterPainelAPartirDoComponente(Component componente) {
		// Walks up the parent chain. The component itself counts if it is a PainelRegistro.
		Component c = componente;
		while (c != null && !(c instanceof PainelRegistro)) {
			c = c.getParent();
		}
		return (PainelRegistro) c;
	}

	/** Componente de edição do campo de nome informado, ou null. */
	public JEditCampo obterCampoDaTela(String nomeCampo) {
		// Searches the component tree, not camposTela; the first match in tree order wins.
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
		// Collects every JLabel in the component tree, including any found inside the edit
		// components, not only the field labels.
		List<JLabel> rotulos = new ArrayList<JLabel>();
		coletar(this, JLabel.class, rotulos);
		return rotulos;
	}

	/**
	 * Depth-first. A matching component is not searched inside.
	 */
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

	/** Passa a exibir o registro informado nos componentes do painel e avisa os observadores. */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		// The previous record is captured before carregarRegistro overwrites registroExibido.
		Registro anterior = registroExibido;
		this.modoEdicao = modoEdicao;
		carregarRegistro(registro);
		// a navegação também chega a todos (como a alteração de campo, abaixo)
		for (IObservadorRegistro observador : new ArrayList<IObservadorRegistro>(observadoresRegistro)) {
			observador.notificarNavegacaoRegistro(this, registro, anterior);
		}
	}

	/** Valida os campos do registro exibido; true se não houver erro. */
	public boolean validarRegistroExibido() {
		return validarRegistroExibidoObtemRetornoValidacao().isValido();
	}

	/**
	 * Valida os campos visíveis do registro exibido (mostrando o erro em cada um) e devolve o
	 * retorno mais severo; o foco vai para o primeiro campo com erro.
	 */
	public RetornoValidacao validarRegistroExibidoObtemRetornoValidacao() {
		// Starts at VALIDACAO_OK, so only a strictly more severe return replaces it. On a tie, the
		// return from the earlier field is kept.
		RetornoValidacao maisSevero = new RetornoValidacao(RetornoValidacao.VALIDACAO_OK);
		JEditCampo primeiroComErro = null;
		for (JEditCampo campo : camposTela.values()) {
			// Hidden fields and fields without an information object are not validated.
			if (!campo.isVisible() || campo.getInformacao() == null) {
				continue;
			}
			// Every visible field is validated, so each one shows its own error, not only the
			// first.
			boolean valido = campo.chamaValidacao();
			RetornoValidacao retorno = campo.getInformacao().getPrimeiroRetornoValidacaoMaisSevero();
			if (retorno != null && retorno.getSeveridade() > maisSevero.getSeveridade()) {
				maisSevero = retorno;
			}
			if (!valido && primeiroComErro == null) {
				primeiroComErro = campo;
			}
		}
		if (primeiroComErro != null) {
			primeiroComErro.setaFoco(false);
		}
		return maisSevero;
	}

	/** Reaplica aos componentes as regras de obrigatoriedade do registro exibido. */
	public void reconfigurarObrigatoriedadeRegistroExibido() {
		MetadadosRegistro metadados = getMetadadosRegistroExibido();
		if (metadados == null) {
			return;
		}
		for (MetadadosCampo metadadosCampo : metadados.getMetadadosCampos()) {
			JEditCampo campo = camposTela.get(metadadosCampo.getId());
			// Only IComponenteSwixml components take these rules. Both flags are set on every
			// call, so a field that stops being obligatory is cleared as well.
			if (campo instanceof IComponenteSwixml) {
				((IComponenteSwixml) campo).setObrigatorio(metadadosCampo.getObrigatoriedade() == EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
				((IComponenteSwixml) campo).ativarValidadorNaoPreencher(
						metadadosCampo.getObrigatoriedade() == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			}
		}
	}

	/**
	 * Valores válidos (código, descrição) do campo de nome informado: os do descritor ou os da
	 * fonte de dados que ele nomeia; vazio se o campo não tiver valores válidos.
	 */
	public Map<String, String> obterValoresValidosCampo(String nomeCampo) {
		MetadadosRegistro metadados = getMetadadosRegistroExibido();
		MetadadosCampo metadadosCampo = metadados == null ? null : metadados.getMetadadosCampo(nomeCampo);
		Map<String, String> valores = new LinkedHashMap<String, String>();
		MetadadosValorValido valorValido = metadadosCampo == null ? null : metadadosCampo.getMetadadosValorValido();
		if (valorValido == null) {
			return valores;
		}
		// A named data source wins over the descriptor's value map. Without a factory the data
		// source is ignored and the map is used. A code repeated in the source keeps its last
		// description.
		if (valorValido.getDataSource() != null && !valorValido.getDataSource().isEmpty() && fabricaObjetos != null) {
			IDataSource dataSource = (IDataSource) fabricaObjetos.getInstanciaPorId(valorValido.getDataSource());
			for (IItemDataSourceComValidade item : dataSource.getListaItens()) {
				valores.put(item.getCodigo(), item.getDescricao());
			}
		} else if (valorValido.getValorDescricao() != null) {
			valores.putAll(valorValido.getValorDescricao());
		}
		return valores;
	}

	/** Fecha o painel: avisa os observadores e deixa de reagir às alterações dos campos. */
	public void fechar() {
		// Iterates a copy so an observer can remove itself during the notice. Inactive observers
		// are not told of the close.
		for (IObservadorRegistro observador : new ArrayList<IObservadorRegistro>(observadoresRegistro)) {
			if (observador.isAtivo()) {
				observador.notificarFechamentoDoRegistro(registroExibido);
			}
		}
		// Set after the notices, so field changes that observers make while closing still reach
		// the record.
		fechado = true;
	}

	// ---- montagem do formulário

	/** Observadores de edição do registro: navegação, alteração de campos e fechamento. */
	public List<IObservadorRegistro> getObservadoresRegistro() {
		return observadoresRegistro;
	}

	/** Acrescenta um observador; se já houver registro exibido, avisa-o da navegação para ele. */
	public void adicionarObservadorRegistro(IObservadorRegistro observador) {
		// Null and duplicate observers are ignored. A late observer gets a navigation from null to
		// the current record.
		if (observador == null || observadoresRegistro.contains(observador)) {
			return;
		}
		observadoresRegistro.add(observador);
		if (registroExibido != null) {
			observador.notificarNavegacaoRegistro(this, registroExibido, null);
		}
	}

	/** Cria os rótulos e componentes dos campos, os validadores e os observadores de campo. */
	private void montarPainel(MetadadosRegistro metadados) {
		// The form sits at NORTH, so extra height goes below the fields instead of stretching
		// them.
		setLayout(new BorderLayout());
		add(pnlCampos, BorderLayout.NORTH);
		int linha = 0;
		for (MetadadosCampo metadadosCampo : metadados.getMetadadosCampos()) {
			MetadadosEdicaoCampo edicao = metadadosCampo.getMetadadosEdicao();
			// The REG field is left out of the form unless it has edit metadata.
			if ("REG".equals(metadadosCampo.getId()) && edicao == null) {
				continue;
			}
			JEditCampo campo = criarComponente(metadadosCampo);
			campo.setName(metadadosCampo.getId());
			campo.setToolTipText(metadadosCampo.getDescricao());
			JLabel rotulo = new JLabel(metadadosCampo.getRotulo());
			// o rótulo tem o nome do campo (os programas o acham pelo id do campo)
			rotulo.setName(metadadosCampo.getId());
			rotulo.setLabelFor(campo);
			// A field without edit metadata goes in column 0 on the next free row.
			int x = edicao == null ? 0 : edicao.getPosicaoX();
			int y = edicao == null ? linha : edicao.getPosicaoY();
			// Rows advance past the largest y seen so far. Fields at y 0 and 3 put the next
			// unpositioned field on row 4.
			linha = Math.max(linha, y) + 1;
			if (edicao != null && edicao.getLargura() > 0) {
				// Only the width comes from the metadata; the height stays the component's
				// preferred height.
				campo.setPreferredSize(new Dimension(edicao.getLargura(), campo.getPreferredSize().height));
			}
			// A hidden field is still added and kept in camposTela. It loads values and notifies
			// observers but is skipped by validation.
			boolean exibir = edicao == null || edicao.isExibir();
			campo.setVisible(exibir);
			rotulo.setVisible(exibir && (edicao == null || edicao.isExibirRotulo()));
			// Each logical column x uses two grid columns: the label at 2x with no weight, the
			// component at 2x+1 taking the spare width. For example, x=1 puts the label at 2 and
			// the field at 3.
			pnlCampos.add(rotulo, restricao(x * 2, y, 0D));
			pnlCampos.add(campo, restricao(x * 2 + 1, y, 1D));
			camposTela.put(metadadosCampo.getId(), campo);
			// Components without an information object get no validators and never write back to
			// the record.
			if (campo.getInformacao() != null) {
				adicionarValidadores(campo, metadadosCampo);
				campo.getInformacao().addObservador(new ObservadorCampoTela(campo));
			}
		}
		// Obligation rules are applied before any observer exists, using a temporary record when
		// none is displayed.
		reconfigurarObrigatoriedade(metadados);
		// This second pass runs after every component is in camposTela, so an observer can name
		// fields declared after its own.
		for (MetadadosCampo metadadosCampo : metadados.getMetadadosCampos()) {
			JEditCampo campo = camposTela.get(metadadosCampo.getId());
			if (campo != null) {
				criarObservadoresCampo(campo, metadadosCampo);
			}
		}
	}

	private void reconfigurarObrigatoriedade(MetadadosRegistro metadados) {
		Registro atual = registroExibido;
		if (atual == null) {
			// A temporary record only so getMetadadosRegistroExibido finds the metadata. The real
			// value, even null, is restored right after.
			registroExibido = new Registro(0L, metadados);
		}
		reconfigurarObrigatoriedadeRegistroExibido();
		registroExibido = atual;
	}

	private static GridBagConstraints restricao(int x, int y, double peso) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.weightx = peso;
		c.anchor = GridBagConstraints.WEST;
		// Only weighted cells (the components) stretch horizontally; labels keep their size.
		c.fill = peso > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		c.insets = new Insets(2, 5, 2, 5);
		return c;
	}

	/**
	 * Componente de edição do campo: o do código de componente da edição (EnumComponentesSwixml
	 * ou customizado) ou, sem ele, um escolhido pelo tipo do campo (lista de valores válidos,
	 * data, número ou texto).
	 */
	protected JEditCampo criarComponente(MetadadosCampo metadadosCampo) {
		MetadadosEdicaoCampo edicao = metadadosCampo.getMetadadosEdicao();
		IConfiguradorComponenteSwixml configurador = null;
		// Only an all-digit component code is looked up. Any other text falls back to the choice
		// by field type.
		if (edicao != null && edicao.getComponente() != null && edicao.getComponente().trim().matches("\\d+")) {
			configurador = EnumComponentesSwixml.getConfigurador(Integer.parseInt(edicao.getComponente().trim()));
		}
		// A custom configurator builds the component itself. None of the size, mask or option
		// settings below are applied to it.
		if (configurador instanceof ConfiguradorComponenteSwixml) {
			return (JEditCampo) ((ConfiguradorComponenteSwixml) configurador).criarComponente();
		}
		EnumComponentesSwixml tipo = (EnumComponentesSwixml) configurador;
		MetadadosValorValido valorValido = metadadosCampo.getMetadadosValorValido();
		// Order matters: valid values win over the field type, and a NUMERICO field with decimals
		// becomes DECIMAL before the plain integer check.
		if (tipo == null) {
			if (valorValido != null) {
				tipo = EnumComponentesSwixml.COLECAO_TABULAR;
			} else if (metadadosCampo.getTipo() == EnumTipoCampo.DATA) {
				tipo = EnumComponentesSwixml.DATA;
			} else if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
				tipo = EnumComponentesSwixml.DECIMAL;
			} else if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) {
				tipo = EnumComponentesSwixml.DECIMAL_COM_SINAL;
			} else if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO) {
				tipo = EnumComponentesSwixml.INTEIRO;
			} else if (metadadosCampo.getMascara() != null && !metadadosCampo.getMascara().isEmpty()) {
				tipo = EnumComponentesSwixml.MASCARA;
			} else {
				tipo = EnumComponentesSwixml.TEXTO;
			}
		}
		JEditCampo campo;
		try {
			// The component class needs an accessible no-arg constructor. Reflection failures
			// become ExcecaoVEPNaoChecada.
			campo = (JEditCampo) tipo.getClasseComponente().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
		String tamanho = String.valueOf(metadadosCampo.getTamanho());
		// Only the first matching branch applies. A size of 0 or less leaves the component's
		// default.
		if (campo instanceof JEditAlfaSwixml && metadadosCampo.getTamanho() > 0) {
			((JEditAlfaSwixml) campo).setTamanhoCampo(tamanho);
		} else if (campo instanceof JEditInteiroSwixml && metadadosCampo.getTamanho() > 0) {
			((JEditInteiroSwixml) campo).setTamanhoCampo(tamanho);
		} else if (campo instanceof JEditDecimalSwixml) {
			((JEditDecimalSwixml) campo).setQuantidadeCasasDecimais(String.valueOf(metadadosCampo.getCasasDecimais()));
			// Tamanho 15 with 2 decimals allows 13 integer digits. If tamanho does not exceed the
			// decimals, no integer limit is set.
			if (metadadosCampo.getTamanho() > metadadosCampo.getCasasDecimais()) {
				((JEditDecimalSwixml) campo).setMaximoParteInteira(
						String.valueOf(metadadosCampo.getTamanho() - metadadosCampo.getCasasDecimais()));
			}
		} else if (campo instanceof JEditMascaraSwixml && metadadosCampo.getMascara() != null) {
			((JEditMascaraSwixml) campo).setMascara(metadadosCampo.getMascara());
		} else if (campo instanceof JEditColecaoTabular && valorValido != null && valorValido.getValorDescricao() != null
				&& (valorValido.getDataSource() == null || valorValido.getDataSource().isEmpty())) {
			((JEditColecaoTabular) campo).setTableModelOpcoes(new TableModelVepValoresValidos(valorValido.getValorDescricao()));
		} else if (campo instanceof JEditColecaoTabular && valorValido != null && fabricaObjetos != null) {
			((JEditColecaoTabular) campo).setTableModelOpcoes(new TableModelVepDataSource(
					(IDataSource) fabricaObjetos.getInstanciaPorId(valorValido.getDataSource())));
		} else if (campo instanceof JEditCodigoSwixml && valorValido != null && valorValido.getValorDescricao() != null) {
			// a lista de escolha (componente 9) oferece os valores válidos do descritor ("S=Sim;N=Não")
			StringBuilder outros = new StringBuilder();
			// Pairs are written in map order, each followed by ';'. {S=Sim, N=Não} gives
			// "S=Sim;N=Não;".
			for (Map.Entry<String, String> valor : valorValido.getValorDescricao().entrySet()) {
				outros.append(valor.getKey()).append('=').append(valor.getValue()).append(';');
			}
			((JEditCodigoSwixml) campo).setOutros(outros.toString());
		}
		return campo;
	}

	/** Validadores de conteúdo do campo habilitados na edição, aplicados ao valor digitado. */
	private void adicionarValidadores(JEditCampo campo, MetadadosCampo metadadosCampo) {
		// Without a factory no descriptor validator is attached.
		if (fabricaObjetos == null) {
			return;
		}
		for (MetadadosValidador metadadosValidador : metadadosCampo.getMetadadosValidadores()) {
			if (!metadadosValidador.isHabilitadoNaEdicao()) {
				continue;
			}
			// Validators that are not IValidadorCampoConteudo are not used in the form.
			Object validador = fabricaObjetos.getInstancia(metadadosValidador);
			if (validador instanceof IValidadorCampoConteudo) {
				DescritorEscrituracao descritor = fabricaObjetos.getDescritor();
				ValidadorCampoComValidadorVep validadorTela = new ValidadorCampoComValidadorVep((IValidadorCampoConteudo) validador,
						descritor == null ? null : descritor.getConfigurador().getProvedorDeMensagens());
				validadorTela.setMetadadosCampo(metadadosCampo);
				// Kept in validadoresVep so that carregarRegistro can hand each one the newly
				// displayed record.
				validadoresVep.add(validadorTela);
				campo.getInformacao().addValidador(validadorTela);
			}
		}
	}

	/**
	 * Observadores de campo declarados no descritor: em MetadadosCampo.getOutros(), a chave
	 * {@value UtilEdicao#OUTROS_OBSERVADORES_CAMPO} lista "classe" ou "classe:CAMPO1,CAMPO2" (os campos
	 * observadores, na ordem).
	 */
	private void criarObservadoresCampo(JEditCampo campo, MetadadosCampo metadadosCampo) {
		String[] declarados = metadadosCampo.getOutros().get(UtilEdicao.OUTROS_OBSERVADORES_CAMPO);
		if (declarados == null || fabricaObjetos == null) {
			return;
		}
		for (String declarado : declarados) {
			// "pkg.Obs:CAMPO1, CAMPO2" gives class "pkg.Obs" and ids [CAMPO1, CAMPO2]. "pkg.Obs"
			// or "pkg.Obs:" gives no ids.
			String[] partes = declarado.split(":", 2);
			String[] idsObservadores = partes.length > 1 && !partes[1].trim().isEmpty() ? partes[1].trim().split("\\s*,\\s*")
					: new String[0];
			MetadadosObservadorCampoEdicaoVep metadados = new MetadadosObservadorCampoEdicaoVep(partes[0].trim(), idsObservadores);
			ObservadorCampoAbstrato observador = (ObservadorCampoAbstrato) fabricaObjetos.getInstancia(metadados);
			List<JEditCampo> camposObservadores = new ArrayList<JEditCampo>();
			for (String id : idsObservadores) {
				// An id not in the form adds null, which keeps positions aligned with
				// idsObservadores.
				camposObservadores.add(camposTela.get(id));
			}
			observador.inicializar(this, campo, camposObservadores, metadados);
			// Several observers of one field run in declaration order.
			observadoresCampo.computeIfAbsent(metadadosCampo.getId(), k -> new ArrayList<ObservadorCampoAbstrato>()).add(observador);
		}
	}

	/** Mostra nos componentes os valores do registro e dá aos observadores de campo a primeira notificação. */
	private void carregarRegistro(Registro registro) {
		// Reset so that a closed panel reacts again once a record is shown.
		registroExibido = registro;
		fechado = false;
		// Set before any value is written so that ObservadorCampoTela ignores the load. It is
		// cleared in finally, even when an observer throws.
		carregando = true;
		// o que cada campo mostrava antes (nada na primeira exibição)
		Map<String, String> antigos = new HashMap<String, String>();
		try {
			for (Map.Entry<String, JEditCampo> entrada : camposTela.entrySet()) {
				JEditCampo campo = entrada.getValue();
				Campo campoRegistro = registro == null ? null : registro.getCampo(entrada.getKey());
				MetadadosEdicaoCampo edicao = campoRegistro == null || campoRegistro.getMetadadosCampo() == null ? null
						: campoRegistro.getMetadadosCampo().getMetadadosEdicao();
				if (campo.getInformacao() != null) {
					// Before the first display the old value is null; after that, it is what the
					// component showed.
					antigos.put(entrada.getKey(), exibiu ? campo.getInformacao().asString() : null);
					mostrarValor(campo, campoRegistro);
					campo.getInformacao().setHabilitado(modoEdicao && (edicao == null || edicao.isHabilitado()));
				}
				// Editable only in edit mode, and only when the record field's edit metadata, if
				// present, allows it.
				campo.setEnabled(modoEdicao && (edicao == null || edicao.isHabilitado()));
			}
			// Validators get the new record before any observer is notified.
			for (ValidadorCampoComValidadorVep validador : validadoresVep) {
				validador.setRegistro(registro);
			}
			// carregados os valores, cada observador de campo é avisado como numa alteração digitada (nas duas formas) do que o
			// campo mostrava para o valor do registro: na primeira exibição todo campo, sem valor antigo ou, se vazio, com o
			// antigo em branco (ObservadorOptRefis do "Novo" não aceita nulo); depois, só se o valor mudou
			for (Map.Entry<String, JEditCampo> entrada : camposTela.entrySet()) {
				Campo campoRegistro = registro == null ? null : registro.getCampo(entrada.getKey());
				String valor = campoRegistro == null || campoRegistro.getValor() == null ? "" : campoRegistro.getValor();
				// First display with value "5": antigo is null and observers are notified. First
				// display with "": antigo is "". On a later display, observers are notified only
				// if the value differs from what was shown.
				String antigo = exibiu || !valor.isEmpty() ? antigos.get(entrada.getKey()) : "";
				if (!exibiu || !valor.equals(antigo == null ? "" : antigo)) {
					notificarObservadoresCampo(entrada.getValue(), entrada.getKey(), valor, antigo);
				}
			}
			// os valores que eles mudaram na tela voltam aos do registro: exibir um registro não o altera
			for (Map.Entry<String, JEditCampo> entrada : camposTela.entrySet()) {
				if (entrada.getValue().getInformacao() != null) {
					mostrarValor(entrada.getValue(), registro == null ? null : registro.getCampo(entrada.getKey()));
				}
			}
			// Set only after a complete load. If an observer throws, the next load still counts as
			// the first.
			exibiu = true;
		} finally {
			carregando = false;
		}
	}

	/** Mostra no componente o valor do campo do registro como o já conhecido (não como uma alteração). */
	private static void mostrarValor(JEditCampo campo, Campo campoRegistro) {
		// A null record field shows as empty. Setting the old content to the shown text keeps the
		// value from counting as a change.
		campo.getInformacao().setConteudo(campoRegistro == null ? "" : campoRegistro.getValor());
		campo.getInformacao().setConteudoAntigo(campo.getInformacao().asString());
	}

	/** Avisa os observadores do campo nas duas formas (os observadores do programa agem numa delas e deixam a outra vazia). */
	private void notificarObservadoresCampo(JEditCampo campo, String id, String novo, String antigo) {
		// Each observer receives both forms before the next one runs. A field without observers
		// notifies nobody.
		for (ObservadorCampoAbstrato observador : observadoresCampo.getOrDefault(id, List.of())) {
			observador.notificarAlteracao(id, novo, antigo, registroExibido);
			observador.notificarAlteracao(campo, id, novo, antigo, registroExibido);
		}
	}

	/** Leva ao registro o valor digitado e avisa os observadores do campo e do registro. */
	private class ObservadorCampoTela extends Observador {

		private final JEditCampo campo;

		ObservadorCampoTela(JEditCampo campo) {
			this.campo = campo;
		}

		@Override
		public void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo) {
			// Ignores writes made by carregarRegistro, changes after fechar, and panels with no
			// record.
			if (carregando || fechado || registroExibido == null) {
				return;
			}
			String id = campo.getName();
			String novo = valorNovo == null ? "" : valorNovo.toString();
			String antigo = valorAntigo == null ? "" : valorAntigo.toString();
			// A field missing from the record is not written, but observers are still told of the
			// change.
			Campo campoRegistro = registroExibido.getCampo(id);
			if (campoRegistro != null) {
				campoRegistro.setValor(novo);
			}
			notificarObservadoresCampo(campo, id, novo, antigo);
			// a alteração de campo chega a todos (os observadores dos programas, como ObservadorRegistro0000, dizem-se inativos)
			for (IObservadorRegistro observador : new ArrayList<IObservadorRegistro>(observadoresRegistro)) {
				observador.notificarAlteracaoCampoRegistro(campo, id, novo, antigo, registroExibido);
			}
		}
	}
}
