package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.util.ArrayList;
import java.util.Map;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import java.util.List;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

/** Criador padrão: uma aba tabular para o registro configurado. */
public class CriadorAbaPorRegistro extends CriadorAbasAbstrato {

	/** Gera os títulos e textos de ajuda das abas. */
	@Inject
	protected IGeradorTitulo geradorTituloCabecalho;

	public CriadorAbaPorRegistro() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The unchecked cast holds because with Aba.class the list holds only Aba.
		return getAbas(configuracaoAbas, registroPai, Aba.class);
	}

	/** Cria as abas, com elementos do tipo pedido. */
	@SuppressWarnings("rawtypes")
	protected List getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class tipoRetorno)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		MetadadosRegistro metadados = configuracaoAbas.getMetadadosRegistro();
		List abas = new ArrayList();
		// For any other type the list holds only the record id. No panel, model or query is built.
		if (!Aba.class.equals(tipoRetorno)) {
			abas.add(metadados.getId());
			return abas;
		}
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtrarModelo(configuracaoAbas, filtro, registroPai);
		// Registro de nível 2 aberto sem pai (nó da árvore): o pai é o único registro do nível 1 (0930 sob o 0001).
		if (registroPai == null && metadados.getNivel() == 2) {
			// If there is no level-1 record the parent stays null, and the model gets no parent
			// id.
			registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadados.getMetadadosRegistroPai(),
					new ArrayList<FiltroCampoValorComparador>());
		}
		TableModelRegistro model = TableModelRegistro.getNovaInstancia(persistencia, metadados,
				registroPai == null ? null : registroPai.getId(), filtro, fabricaObjetos);
		PainelExibirRegistrosTabular painel = getPainelExibirRegistrosTabular(metadados, model, configuracaoAbas.isModoEdicao(),
				configuracaoAbas);
		// Listeners are attached once the panel exists, since they bind to its table.
		adicionarListenersSelecaoRegistro(painel);
		Map<String, String> propriedades = configuracaoAbas.getPropriedadesRegistro();
		// Without an injected title generator, the label and description from the metadata are
		// used.
		String titulo = geradorTituloCabecalho != null ? geradorTituloCabecalho.getTituloAba(metadados, propriedades) : metadados.getRotulo();
		String dica = geradorTituloCabecalho != null ? geradorTituloCabecalho.getTextoAjuda(metadados, propriedades) : metadados.getDescricao();
		abas.add(new Aba(painel, titulo, dica));
		return abas;
	}

	/** Propriedade do registro no nó da árvore que filtra a aba: "filtro.CAMPO" = valor. */
	public static final String PREFIXO_FILTRO = "filtro.";

	/** Aplica ao modelo da aba o filtro de consulta: as propriedades "filtro.CAMPO" do registro. */
	protected void filtrarModelo(ConfiguracaoAba configuracaoAba, List<FiltroCampoValorComparador> filtroConsulta,
			Registro registroPai) {
		Map<String, String> propriedades = configuracaoAba.getPropriedadesRegistro();
		if (propriedades == null) {
			return;
		}
		for (Map.Entry<String, String> propriedade : propriedades.entrySet()) {
			if (propriedade.getKey().startsWith(PREFIXO_FILTRO)) {
				// Example: property "filtro.COD" = "5" filters field COD equal to "5". Other
				// properties are ignored, and only equality is used.
				filtroConsulta.add(new FiltroCampoValorComparador(propriedade.getKey().substring(PREFIXO_FILTRO.length()),
						propriedade.getValue(), EnumComparadores.IGUAL));
			}
		}
	}

	/** Painel tabular de uma aba; os criadores especializados o redefinem. */
	protected PainelExibirRegistrosTabular getPainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro,
			TableModelRegistro modelRegistro, boolean modoEdicao, ConfiguracaoAba configuracaoAbas) {
		return new PainelExibirRegistrosTabular(metadadosRegistro, modelRegistro, fabricaObjetos, modoEdicao, true,
				configuracaoAbas.getPropriedadesRegistro());
	}
}
