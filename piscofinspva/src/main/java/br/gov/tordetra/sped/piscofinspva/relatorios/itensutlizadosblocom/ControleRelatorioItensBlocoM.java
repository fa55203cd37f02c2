package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Relatório das operações dos blocos A, C, D e F consideradas (ou não) na apuração do bloco M: lê
 * os registros com ControleObterItensBlocoM e preenche um sub-relatório por tipo de registro.
 */
public class ControleRelatorioItensBlocoM {

	/**
	 * Sub-relatório (sufixo de EnumRelatorios e da fonte de dados) e os registros que ele lista. Cada
	 * registro é lido pelos dois tributos: um item só do PIS/Pasep (ou só da Cofins) não tem o outro
	 * tributo e conta como considerado pelo que tem.
	 */
	private static final String[][] RELATORIOS = { { "A170", "A170" }, { "C170", "C170" }, { "C175", "C175" },
			{ "C181", "C181" }, { "C185", "C185" }, { "C191", "C191" }, { "C195", "C195" },
			{ "C381_C491", "C381", "C491" }, { "C385_C495", "C385", "C495" }, { "C396", "C396" }, { "C481", "C481" },
			{ "C485", "C485" }, { "C501", "C501" }, { "C505", "C505" }, { "C601", "C601" }, { "C605", "C605" },
			{ "C870", "C870" }, { "C880", "C880" }, { "D101_D501", "D101", "D501" }, { "D105_D505", "D105", "D505" },
			{ "D201", "D201" }, { "D205", "D205" }, { "D300", "D300" }, { "D350", "D350" }, { "D601", "D601" },
			{ "D605", "D605" }, { "F100", "F100" }, { "F120_F130", "F120", "F130" }, { "F150", "F150" },
			{ "F200", "F200" }, { "F500_F550", "F500", "F550" }, { "F510_F560", "F510", "F560" }, { "I100", "I100" } };

	/** Campo do registro (ou do seu pai) e a propriedade de RelatorioItensUtilizadosBlocoM que o mostra. */
	private static final String[][] CAMPOS = { { "IND_EMIT", "indEmit" }, { "NUM_DOC", "numDoc" }, { "NUM_DOC_INI", "numDoc" },
			{ "COD_MOD", "codMod" }, { "SER", "serie" }, { "SUB", "sub" }, { "SUB_SER", "sub" }, { "COD_PART", "codPart" },
			{ "IND_OPER", "indOper" }, { "COD_SIT", "codSit" }, { "CHV_NFE", "chave" }, { "CHV_DOCE", "chave" }, { "CFOP", "cfop" },
			{ "COD_ITEM", "codItem" }, { "CST_PIS", "cstPis" }, { "CST", "cstPis" }, { "ALIQ_PIS", "aliqPis" },
			{ "ALIQ_PIS_QUANT", "aliqPisQuant" }, { "CST_COFINS", "cstCofins" }, { "ALIQ_COFINS", "aliqCofins" },
			{ "ALIQ_COFINS_QUANT", "aliqCofinsQuant" }, { "COD_CTA", "codCta" }, { "COD_CCUS", "codCcus" }, { "CNPJ_CPF_PART", "cnpjCpf" },
			{ "CPF_CNPJ_ADQU", "cnpjCpf" }, { "COD_MUN", "codMun" }, { "COD_NCM", "codNcm" }, { "EX_IPI", "exIpi" },
			{ "NAT_BC_CRED", "natBcCred" }, { "DT_DOC", "data1" }, { "DT_DOC_INI", "data1" }, { "DT_REF", "data1" },
			{ "DT_REF_INI", "data1" }, { "DT_OPER", "data1" }, { "DT_DOC_FIN", "data2" }, { "DT_REF_FIN", "data2" },
			{ "DESC_EST", "descricao" }, { "DESC_UNID_IMOB", "descricao" }, { "ECF_FAB", "ecfFab" }, { "ECF_MOD", "ecfMod" },
			{ "CRO", "cro" }, { "CRZ", "crz" }, { "IND_NAT_FRT", "indicador" }, { "IND_REC", "indicador" },
			{ "IND_ORIG_CRED", "indicador" }, { "IDENT_EMP", "indicador" }, { "INFO_COMPL", "infComp" }, { "NUM_ITEM", "numero" },
			{ "NR_SAT", "numero" }, { "NUM_DOC_FIN", "numero" }, { "COD_CONS", "codigo" }, { "COD_CLASS", "codigo" } };

	/**
	 * Says which register types exist, so absent ones are skipped, and is passed to every search.
	 */
	private final DescritorEscrituracao descritor;
	private final IPersistencia persistencia;
	private final IControleGerarRelatorio controleGerarRelatorio;
	private final ControleObterItensBlocoM controleObterItens;
	/**
	 * Passed unchanged to every search and also picks the report title; true gives the
	 * considered-in-block-M listing.
	 */
	private final boolean utilizados;
	private final ITratadorExcecao tratadorExcecao;

	public ControleRelatorioItensBlocoM(DescritorEscrituracao descritor, IPersistencia persistencia,
			IControleGerarRelatorio controleGerarRelatorio, ControleObterItensBlocoM controleObterItens, boolean utilizados,
			ITratadorExcecao tratadorExcecao) {
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.controleObterItens = controleObterItens;
		this.utilizados = utilizados;
		this.tratadorExcecao = tratadorExcecao;
	}

	/**
	 * Um sub-relatório por tipo de registro que tem operações, nas páginas de um único relatório; um
	 * tipo que falha é informado ao tratador e não impede os demais. Sem operações, só o cabeçalho.
	 */
	public JasperPrint gerarRelatorio(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
		// One header object serves every fill, including the empty fallback, so this title heads
		// all pages.
		ParametroCabecalhoRodape cabecalho = controleGerarRelatorio.getParametroCabecalhoRodape();
		cabecalho.setTitulo((utilizados ? "Registros Fiscais - Operações dos blocos A, C, D e F considerados na apuração do Bloco M"
				: EnumRelatoriosTitulosExibido.RELATORIO_ITENS_BLOCO_M.getTitulo()).toUpperCase());
		// Read once, before the loop, so every register type is searched over the same CNPJ list;
		// with no 0140 registers nothing is searched and only the header page comes out.
		Set<String> estabelecimentos = estabelecimentos();
		JasperPrint relatorio = null;
		for (String[] definicao : RELATORIOS) {
			try {
				List<RelatorioItensUtilizadosBlocoM> itens = new ArrayList<RelatorioItensUtilizadosBlocoM>();
				// Index 0 is the sub-report suffix and the rest are register ids: the entry
				// C381_C491, C381, C491 puts all C381 items, CNPJ by CNPJ, before the C491 ones in
				// a single list.
				for (int i = 1; i < definicao.length; i++) {
					if (descritor.getMetadadosRegistro(definicao[i]) != null) {
						for (String cnpj : estabelecimentos) {
							lerItens(definicao[i], cnpj, itens);
						}
					}
				}
				// An entry with no items adds no pages at all, rather than an empty sub-report.
				if (!itens.isEmpty()) {
					// The class name is built from this package, for example
					// DataSourceRegistrosUtilizadosBlocoM_C170. The class needs a public
					// constructor taking a List; a missing class or constructor lands in the catch
					// below.
					JRDataSource dataSource = (JRDataSource) Class.forName(getClass().getPackage().getName() + ".DataSourceRegistrosUtilizadosBlocoM_" + definicao[0])
							.getConstructor(List.class).newInstance(itens);
					// A name with no matching EnumRelatorios constant makes valueOf throw
					// IllegalArgumentException, which is also caught below.
					relatorio = juntar(relatorio, preencher(dataSource, EnumRelatorios.valueOf("RELATORIO_ITENS_UTILIZADOS_BLOCO_M_" + definicao[0]), cabecalho));
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				// The catch is per entry, so a failure drops only that entry's items and the next
				// entry still runs.
				tratadorExcecao.tratarExcecao(e);
			}
		}
		// If no entry gave pages, the template is filled with zero rows and no sub-report, which
		// leaves only the header.
		return relatorio != null ? relatorio : preencher(new JREmptyDataSource(0), null, cabecalho);
	}

	private Set<String> estabelecimentos() throws ExcecaoAcessoPersistencia {
		// LinkedHashSet keeps first-seen order and drops repeated CNPJs, so an establishment is
		// searched once.
		Set<String> cnpjs = new LinkedHashSet<String>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("0140"), new ArrayList<Object>());
		try {
			for (Registro registro : registros) {
				cnpjs.add(registro.getCampo("CNPJ").getValor());
			}
		} finally {
			// Closed in finally, so the iterator is released even when reading a register throws.
			registros.fechar();
		}
		return cnpjs;
	}

	private void lerItens(String registro, String cnpj, List<RelatorioItensUtilizadosBlocoM> itens) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registros = controleObterItens.buscarNotasItensPisCofins(registro, utilizados, cnpj, descritor);
		try {
			for (Registro lido : registros) {
				itens.add(item(lido));
			}
		} finally {
			registros.fechar();
		}
	}

	/**
	 * Walks CAMPOS in order and keeps the first non-empty value per property, since several
	 * register fields share one property. For example, with DT_DOC empty and both DT_REF and
	 * DT_OPER filled, data1 takes DT_REF. Fields the register lacks are skipped.
	 */
	private static RelatorioItensUtilizadosBlocoM item(Registro registro) {
		RelatorioItensUtilizadosBlocoM item = new RelatorioItensUtilizadosBlocoM();
		Map<String, Object> valores = new java.util.HashMap<String, Object>();
		for (String[] campo : CAMPOS) {
			Campo lido = registro.getCampo(campo[0]);
			if (lido != null && !Campo.verificaVazio(lido.getValor()) && !valores.containsKey(campo[1])) {
				valores.put(campo[1], lido.getValor());
			}
		}
		try {
			// populate sets each bean property named by a map key; the values are the registers'
			// String values, matching the bean's String setters.
			org.apache.commons.beanutils.BeanUtils.populate(item, valores);
		} catch (ReflectiveOperationException e) {
			// Reflective failures become IllegalStateException, which gerarRelatorio catches as a
			// RuntimeException for that entry only.
			throw new IllegalStateException(e);
		}
		return item;
	}

	private static JasperPrint preencher(JRDataSource dataSource, EnumRelatorios subRelatorio, ParametroCabecalhoRodape cabecalho) {
		// Each fill gets its own copy of the header map, so the shared cabecalho is not changed by
		// this fill's parameters.
		ParametrosRelatorio parametros = new ParametrosRelatorio(new java.util.HashMap<String, Object>(cabecalho));
		if (subRelatorio != null) {
			parametros.adicionarSubRelatorio("subReport", subRelatorio.getRelatorio());
		}
		return new Relatorio(dataSource, EnumRelatorios.TEMPLATE_ITENS_BLOCO_M.getRelatorio(), parametros).getTodasAsPaginas();
	}

	private static JasperPrint juntar(JasperPrint relatorio, JasperPrint parte) {
		// The first part becomes the accumulator and later parts' pages are appended to it, so the
		// result keeps the first part's print settings.
		if (relatorio == null) {
			return parte;
		}
		for (JRPrintPage pagina : parte.getPages()) {
			relatorio.addPage(pagina);
		}
		return relatorio;
	}
}
