/*
 * Feeds a JasperReports requirement report from a version 2 requirement XML. The outer source
 * yields exactly one record and resolves each field name to an attribute path read through
 * LeitorXmlRequerimentoV2, applying formatting or fixed text where needed. Two inner sources walk
 * String[][] tables taken from the same reader to supply the signer and authorization-item
 * sub-reports.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.requerimento.datasource;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimentoV2;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.requerimento.datasource.DataSourceRequerimento1_0;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRequerimento2_0 extends DataSourceRequerimento1_0 {

	/**
	 * Starts at -1 so the first next() moves to row 0.
	 */
	private int index = -1;

	protected LeitorXmlRequerimentoV2 leitor;

	public DataSourceRequerimento2_0(String caminhoRequerimentoXml) throws Exception {
		super(caminhoRequerimentoXml);
		// The reader is created after the superclass constructor and is the one every field lookup
		// and the header use.
		leitor = new LeitorXmlRequerimentoV2(caminhoRequerimentoXml);
	}

	@Override
	public boolean next() throws JRException {
		// Trace: -1 to 0 returns true, 0 to 1 returns false, so the report sees a single record.
		index++;
		return index < 1;
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// A field name matching no branch falls through and returns null.
		Object value = null;
		String fieldName = jrField.getName();

		if ("UF".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@uf");
		} else if ("cabecalho_principal".equals(fieldName)) {
			value = getCabecalho();
		} else if ("titulo".equals(fieldName)) {
			value = "Sistema Público de Escrituração Digital\nSped";
		} else if ("subtitulo".equals(fieldName)) {
			// "aut" in any letter case selects the authentication title; any other value,
			// including an empty one, selects the substitution title.
			if (leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@tipo").equalsIgnoreCase("aut")) {
				value = "REQUERIMENTO DE AUTENTICAÇÃO DE LIVRO DIGITAL";
			} else {
				value = "REQUERIMENTO DE SUBSTITUIÇÃO DE LIVRO DIGITAL NÃO AUTENTICADO";
			}
		} else if ("destinatario".equals(fieldName)) {
			// A comma is appended, so a destinatario of "X" is rendered as "X,".
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@destinatario") + ",";
		} else if ("pedido".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@pedido");
		} else if ("NOME".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@nome");
		} else if ("CNPJ".equals(fieldName)) {
			value = Formatador.getCNPJFormatado(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@cnpj"));
		} else if ("NIRE".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@nire");
		} else if ("IND_ESC".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@indEsc");
		} else if ("NUM_ORD".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@numOrd");
		} else if ("NAT_LIVR".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@natLiv");
		} else if ("LIVR_SUBST".equals(fieldName)) {
			// LIVR_SUBST and MOT_SUBST are not read from the XML; both are always empty strings.
			value = "";
		} else if ("MOT_SUBST".equals(fieldName)) {
			value = "";
		} else if ("periodoEscrituracao".equals(fieldName)) {

			// Each date is formatted on its own and the two are joined with " a ", giving "start a
			// end".
			value = Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@dtIni")) + " a " + Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@dtFin"));

		} else if ("autorizacao".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@autorizacao");
		} else if ("itemAutorizacao".equals(fieldName)) {
			// A new inner source is built each time this field is requested, so its cursor
			// restarts at -1 and the sub-report iterates from the first row.
			value = new DataSourceItemAutorizacao(leitor.getItemAutorizacao());
		} else if ("local".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@local");
		} else if ("data".equals(fieldName)) {
			value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@data")));
		} else if ("assinantes".equals(fieldName)) {
			value = new DataSourceAssinantes(leitor.getAssinante());
		} else if ("NUM_REC_LIVR_SUBS".equals(fieldName)) {
			if (leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@tipo").equals("aut")) {
				// Only an exact, case-sensitive "aut" gives null here; any other tipo shows the
				// formatted hashSub attribute.
				value = null;
			} else {
				value = Formatador.getIdentificacaoArquivoHashFormatado(leitor.retornaConteudoXML("docSPEDContabil/requerimento/@hashSub"));
			}
		} else if ("IDE_ARQ_HASH".equals(fieldName)) {
			value = Formatador.getIdentificacaoArquivoHashFormatado(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@hash"));
		} else if ("FORMA_ESC".equals(fieldName)) {
			// Reads the same indEsc attribute as IND_ESC but maps the code to its description
			// through the enum.
			value = EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@indEsc")).getDescricao();
		} else if ("dv".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dv");
		} else if ("ID_DOC_ARREC".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@idDocArrec");
		} else if ("DATA_PAGAMENTO".equals(fieldName)) {
			String conteudo = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dataPagamento");
			// The two tests are mutually exclusive: an empty payment date stays "", while a
			// non-empty one is re-read and written out in long form.
			if (conteudo.equals("")) {
				value = "";
			}
			if (!conteudo.equals("")) {
				value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dataPagamento")));
			}
		} else if ("substitutoLivroSemNire".equals(fieldName)) {
			String sn = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@substitutoLivroSemNire");
			// "sim" in any letter case gives "S"; every other value, including empty, gives "N".
			value = sn.equalsIgnoreCase("sim") ? "S" : "N";
		} else if ("nireSubstituido".equals(fieldName)) {
			value= leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@nireSubstituido");
		}
		return value;
	}

	protected String getCabecalho() {
		String retorno;
		// Fixed lines separated by newlines, with the version attribute appended after padding
		// spaces on the last line.
		retorno = "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR\nSECRETARIA DE COMÉRCIO E SERVIÇOS\nDEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO\nSISTEMA PÚBLICO DE ESCRITURAÇÃO CONTÁBIL - Sped                                                                Versão: " + leitor.retornaConteudoXML("docSPEDContabil/requerimento/@versao");
		return retorno;
	}

	/**
	 * Each row of the table is one sub-report row; columns 0, 1 and 2 map to itemLetra, item and
	 * subItem, so every row needs at least three entries.
	 */
	public class DataSourceItemAutorizacao implements JRDataSource {

		private String[][] item = null;
		private int idx = -1;

		public DataSourceItemAutorizacao(String[][] itemAutorizacao) {
			item = itemAutorizacao;
		}

		public Object getFieldValue(JRField jrField) throws JRException {
			Object value = null;
			String fieldName = jrField.getName();
			if ("itemLetra".equals(fieldName)) {
				// Valid only after next() has returned true; before that idx is -1 and the array
				// access fails.
				value = item[idx][0];
			} else if ("item".equals(fieldName)) {
				value = item[idx][1];
			} else if ("subItem".equals(fieldName)) {
				value = item[idx][2];
			}

			return value;
		}

		public boolean next() throws JRException {
			idx++;
			// With two rows next() returns true, true, then false; an empty table returns false on
			// the first call and the sub-report prints nothing.
			return idx < item.length;
		}
	}

	/**
	 * Same cursor scheme as the item source, but each signer row needs five columns: name, CPF,
	 * role, certificate serial number and signature validity.
	 */
	public class DataSourceAssinantes implements JRDataSource {

		private String[][] assinantes = null;
		private int idx = -1;

		public DataSourceAssinantes(String[][] arrayAssinantes) {
			assinantes = arrayAssinantes;
		}

		public Object getFieldValue(JRField jrField) throws JRException {
			Object value = null;
			String fieldName = jrField.getName();
			if ("nomeSignatario".equals(fieldName)) {
				value = assinantes[idx][0];
			} else if ("cpfSignatario".equals(fieldName)) {
				value = assinantes[idx][1];
			} else if ("cargoSignatario".equals(fieldName)) {
				value = assinantes[idx][2];
			} else if ("numeroSerieDoCertificado".equals(fieldName)) {
				value = assinantes[idx][3];
			} else if ("validadeDaAssinatura".equals(fieldName)) {
				value = assinantes[idx][4];
			}

			return value;
		}

		public boolean next() throws JRException {
			idx++;
			// Trace with one signer: idx 0 returns true, then idx 1 returns false.
			return idx < assinantes.length;
		}
	}
}
