/*
 * Feeds the request report from one XML file: next yields exactly one record, and getFieldValue
 * maps each report field name to an XPath lookup on the shared reader. Some fields are formatted
 * after the lookup, and some are fixed text. Two inner data sources wrap the reader's item and
 * signer arrays as nested row sets, each with its own cursor. Unknown field names return null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.requerimento.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimento;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRequerimento1_0 extends DataSourceRelatorioObservable {

	/**
	 * Record counter; only its first increment, to 0, reports a row.
	 */
	private int index = -1;
	private LeitorXmlRequerimento leitor;
	
	public DataSourceRequerimento1_0(String caminhoRequerimentoXml) throws Exception {
		leitor = new LeitorXmlRequerimento(caminhoRequerimentoXml);
	}

	public boolean next() throws JRException {
		index += 1;
		// Calls go from -1 to 0 (true), then from 0 to 1 (false), so the single record is produced
		// once and later calls keep returning false.
		return index < 1;
	}

	/**
	 * Every field re-queries the reader, so an attribute used by several fields is looked up each
	 * time.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();

		if ("UF".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@uf");
		
		} else if ("cabecalho_principal".equals(fieldName)) {
			value = "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR\n" +
					"SECRETARIA DE COMÉRCIO E SERVIÇOS\n" +
					"DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO\n" +
					"SISTEMA PÚBLICO DE ESCRITURAÇÃO CONTÁBIL - Sped" +
					"                                                                Versão: "
					+ leitor.retornaConteudoXML("docSPEDContabil/requerimento/@versao");
		} else if ("titulo".equals(fieldName)) {
			value = "Sistema Público de Escrituração Digital\nSped";
		} else if ("subtitulo".equals(fieldName)) {
			
			// A tipo of 'aut' in any letter case selects the authentication title; any other value
			// gets the substitution title.
			if(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@tipo").equalsIgnoreCase("aut")){
				value = "REQUERIMENTO DE AUTENTICAÇÃO DE LIVRO DIGITAL";
			}else{
				value = "REQUERIMENTO DE SUBSTITUIÇÃO DE LIVRO DIGITAL NÃO AUTENTICADO";
			}
			
		} else if ("destinatario".equals(fieldName)) {
			// A comma is appended to the attribute as read, so a value 'X' prints as 'X,'.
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
			// Both substitution fields are fixed empty strings and are not read from the XML.
			value = "";
		} else if ("MOT_SUBST".equals(fieldName)) {
			value = "";
		} else if ("periodoEscrituracao".equals(fieldName)) {
			// Start and end dates are formatted separately and joined with ' a ', giving '<start>
			// a <end>'.
			value = Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@dtIni"))
					+ " a " + Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@dtFin"));
		} else if ("autorizacao".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@autorizacao");
		} else if ("itemAutorizacao".equals(fieldName)) {
			// Each request for this field builds a new nested source whose cursor starts at -1, so
			// the sub-report walks the items from the first row.
			value = new DataSourceItemAutorizacao(leitor.getItemAutorizacao());
		} else if ("local".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@local");
		} else if ("data".equals(fieldName)) {
			// The date attribute is first formatted to a date string, then that string is
			// converted to its spelled-out form.
			value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitor
					.retornaConteudoXML("docSPEDContabil/requerimento/dadosRequerimento/@data")));
		} else if ("assinantes".equals(fieldName)) {
			value = new DataSourceAssinantes(leitor.getAssinante());
		} else if ("NUM_REC_LIVR_SUBS".equals(fieldName)) {
			
			// This comparison is case-sensitive: only exactly 'aut' gives null, so 'AUT' shows the
			// formatted hashSub while the subtitle says authentication.
			if(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@tipo").equals("aut")){
				value = null;
			}else{
				value = Formatador.getIdentificacaoArquivoHashFormatado(leitor.retornaConteudoXML("docSPEDContabil/requerimento/@hashSub"));
			}
			
		} else if ("IDE_ARQ_HASH".equals(fieldName)) {
			value = Formatador.getIdentificacaoArquivoHashFormatado(leitor.retornaConteudoXML("docSPEDContabil/requerimento/idArq/@hash"));
		} else if ("FORMA_ESC".equals(fieldName)) {
			// The indEsc code is resolved to its enum entry, and that entry's description is
			// printed instead of the raw code.
			value = EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(
					leitor.retornaConteudoXML("docSPEDContabil/requerimento/idEsc/@indEsc")).getDescricao();
		} else if ("dv".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dv");
		} else if ("ID_DOC_ARREC".equals(fieldName)) {
			value = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@idDocArrec");
		} else if ("DATA_PAGAMENTO".equals(fieldName)) {
			String conteudo = leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dataPagamento");
			// An empty dataPagamento prints as empty text; any other value is read again and
			// converted like the data field.
			if(conteudo.equals("")){
				value = "";
			}if(!conteudo.equals("")){
				value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitor.retornaConteudoXML("docSPEDContabil/requerimento/@dataPagamento")));
			}
			
		}

		return value;
	}
	
	
	
	
	
	/**
	 * Each array row supplies the letter, item and sub-item from columns 0, 1 and 2, so every row
	 * needs at least three columns.
	 */
	public class DataSourceItemAutorizacao implements JRDataSource {

		private String[][] item = null;
		private int idx = -1;

		public DataSourceItemAutorizacao(String[][] itemAutorizacao) {
			this.item = itemAutorizacao;
		}

		/**
		 * idx is valid only after next has returned true; before that it is -1, and indexing
		 * throws.
		 */
		public Object getFieldValue(JRField jrField) throws JRException {
			Object value = null;
			String fieldName = jrField.getName();
			if ("itemLetra".equals(fieldName)) {
				value = item[idx][0];
			} else if ("item".equals(fieldName)) {
				value = item[idx][1];
			} else if ("subItem".equals(fieldName)) {
				value = item[idx][2];
			}
			return value;
		}

		/**
		 * A zero-length array makes the first call return false, so the sub-report gets no rows.
		 */
		public boolean next() throws JRException {
			idx += 1;
			return idx < item.length;
		}
	}

	/**
	 * Each signer row holds name, CPF, role, certificate serial and signature validity in columns
	 * 0 to 4, so every row needs five columns.
	 */
	public class DataSourceAssinantes implements JRDataSource {

		private String[][] assinantes = null;
		private int idx = -1;

		public DataSourceAssinantes(String[][] arrayAssinantes) {
			this.assinantes = arrayAssinantes;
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

		/**
		 * Advances the signer cursor; returns false once it passes the last row.
		 */
		public boolean next() throws JRException {
			idx += 1;
			return idx < assinantes.length;
		}
	}

	/**
	 * Both paging hooks are no-ops: the whole request is a single record.
	 */
	public void habilitarPaginacao(boolean isHabilitada) {
	}

	public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
	}
}
