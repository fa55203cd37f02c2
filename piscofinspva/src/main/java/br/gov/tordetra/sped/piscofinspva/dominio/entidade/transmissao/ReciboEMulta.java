package br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Conversoes;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.RegistroValidador;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recibo de entrega da EFD-Contribuições, com a multa por atraso (MAED) e os demais registros. Os
 * registros opcionais ("R01", "R02"...) trazem, depois do número, o tipo (2) e o texto: "NC" a
 * notificação de multa (MAED, campos separados por "|" na ordem de {@link Maed}), "BF" um benefício
 * fiscal reconhecido, "IC" a informação complementar de um registro 0120 (o motivo informado pelo
 * contribuinte).
 */
public class ReciboEMulta extends Recibo {

	private static final String TIPO_MAED = "NC";
	private static final String TIPO_BENEFICIO = "BF";
	private static final String TIPO_INF_COMP_0120 = "IC";

	public ReciboEMulta(File arquivoRecibo) throws ExcecaoRecibo {
		super(arquivoRecibo);
	}

	@Override
	public Escrituracao getEscrituracao() {
		// Narrows the inherited escrituração to this module's Escrituracao type.
		return (Escrituracao) super.getEscrituracao();
	}

	public boolean existeMaed() {
		return !textos(TIPO_MAED).isEmpty();
	}

	public Maed getMaed() {
		// Only the first "NC" record is read, and any later one is ignored.
		List<String> textos = textos(TIPO_MAED);
		if (textos.isEmpty()) {
			return null;
		}
		// The 16 extra "|" mean c is always long enough. "A|B" splits into 18 parts, so missing
		// fields become "" and extra fields are dropped.
		String[] c = (textos.get(0) + "|".repeat(16)).split("\\|", -1);
		Maed maed = new Maed();
		maed.setNomeEmpresarial(c[0]);
		maed.setNumeroNotificacao(c[1]);
		maed.setDataFinalEntrega(c[2]);
		maed.setDiasAtraso(c[3]);
		maed.setCodigoMulta(c[4]);
		maed.setValorMulta(c[5]);
		maed.setValorUnitario(c[6]);
		maed.setMemoriaCalculo(c[7]);
		maed.setFundamentacaoLegal(c[8]);
		maed.setNomeDelegado(c[9]);
		maed.setCargoDelegado(c[10]);
		maed.setMatriculaDelegado(c[11]);
		maed.setLocalDelegacia(c[12]);
		maed.setValorDARF(c[13]);
		maed.setDataApuracao(c[14]);
		maed.setDataVencimento(c[15]);
		return maed;
	}

	public List<BeneficioFiscal> getBeneficios() {
		List<BeneficioFiscal> beneficios = new ArrayList<>();
		for (String texto : textos(TIPO_BENEFICIO)) {
			beneficios.add(new BeneficioFiscal(texto));
		}
		return beneficios;
	}

	public List<String> getListaInfComp0120() {
		return textos(TIPO_INF_COMP_0120);
	}

	/** Os textos, na ordem do recibo, dos registros opcionais do tipo dado. */
	private List<String> textos(String tipo) {
		List<String> textos = new ArrayList<>();
		for (RegistroValidador registro : _opcionais) {
			String conteudo = Conversoes.stringFromBytes(registro.getConteudoSemCRC());
			// A record like "R01NC..." passes: "R" comes first, the type is at index 3, and the
			// text starts at index 5.
			if (conteudo.length() >= 5 && conteudo.startsWith("R") && conteudo.startsWith(tipo, 3)) {
				// The text is trimmed. An empty text still counts, so existeMaed is true for a
				// bare "R01NC".
				textos.add(conteudo.substring(5).trim());
			}
		}
		return textos;
	}
}
