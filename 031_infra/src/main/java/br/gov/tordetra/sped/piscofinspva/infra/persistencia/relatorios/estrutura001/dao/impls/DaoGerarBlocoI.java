package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;

import java.util.List;

/** Leitura dos dados da geração do bloco I na ordem da geração (I010, CST, I200). */
public class DaoGerarBlocoI {

	private final BDEmbutidoFachada fachada;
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

	public List<DadosBlocoI> getConsultaDadosBlocoIOrdenados() throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}
}
