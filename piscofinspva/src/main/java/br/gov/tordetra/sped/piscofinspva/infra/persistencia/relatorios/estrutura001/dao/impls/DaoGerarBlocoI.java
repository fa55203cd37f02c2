package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;

import java.util.ArrayList;
import java.util.List;

/** Leitura dos dados da geração do bloco I na ordem da geração (I010, CST, I200). */
public class DaoGerarBlocoI {

	private final BDEmbutidoFachada fachada;
	/**
	 * Not final and null until setClasseAnotada runs. The query needs it set first.
	 */
	private Class<?> classeAnotada;

	public DaoGerarBlocoI(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	public BDEmbutidoFachada getFachada() {
		return fachada;
	}

	/** A classe cujas anotações dão a tabela e as colunas lidas. */
	public void setClasseAnotada(Class<?> classeAnotada) {
		this.classeAnotada = classeAnotada;
	}

	public Class<?> getClasseAnotada() {
		return classeAnotada;
	}

	/** Os dados informados, na ordem da geração: CNPJ e IND_ATIV (I010), CST (I100), NUM_CAMPO e COD_DET (I200), COD_COMP. */
	@SuppressWarnings("unchecked")
	public List<DadosBlocoI> getConsultaDadosBlocoIOrdenados() throws ExcecaoBanco {
		List<ParametrosOrdenacao> ordem = new ArrayList<>();
		for (String coluna : new String[] { "CNPJ", "IND_ATIV", "CST", "NUM_CAMPO", "COD_DET", "COD_COMP" }) {
			ordem.add(new ParametrosOrdenacao(coluna, EnumOrdenacaoConsulta.ASCENDENTE));
		}
		// The cast is unchecked, so the annotated class must be DadosBlocoI or a subclass of it.
		// Only the ordering is given to the query.
		return (List<DadosBlocoI>) fachada.getDaoGenerico(classeAnotada).selecionarObjetos(null, null, null, null, ordem);
	}
}
