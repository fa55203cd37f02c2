package br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumTipoAtividade;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.ChaveI010;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.ChaveI200;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoes;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoesAnalitica;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaReceitasDeducoes;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaReceitasDeducoesAnalitica;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses two persistence paths: the IPersistencia passed in, for SPED records and stored DadosBlocoI
 * rows, and a report DAO opened through the PVA singleton, used only for the ordered query.
 */
public class ControleGerarBlocoI implements IControleGerarBlocoI {

	private DaoGerarBlocoI dao;

	private IPersistencia persistencia;

	private DescritorEscrituracao descritor;

	/**
	 * Cache of I010 records by CNPJ and IND_ATIV. Null means not loaded yet. pesquisarRegistroI010
	 * builds it lazily, and I010 records inserted later by gravarBlocoI are not added to it.
	 */
	private Map<ChaveI010, Registro> mapaRegistrosI010 = null;

	public ControleGerarBlocoI(IPersistencia persistencia,
			Escrituracao escrituracao) {
		descritor = escrituracao.getDescritor();
		dao = (DaoGerarBlocoI) PersistenciaPVA.getSingleton()
				.abrirPersistenciaEscrituracaoFiscal(escrituracao )
				.getFabricaDAORelatorios().getDaoGerarBlocoI();
		// Tells the report DAO to map its query rows to DadosBlocoI objects.
		dao.setClasseAnotada(DadosBlocoI.class);
		this.persistencia = persistencia;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.
	 *      IControleGerarBlocoI#carregarDadosBlocoI()
	 */
	@Override
	public List<DadosBlocoI> carregarDadosBlocoI() throws ExcecaoAcessoPersistencia {

		// Returns every stored row, not only those of one I010 key.
		List<DadosBlocoI> aux = (List<DadosBlocoI>) persistencia.getDao(DadosBlocoI.class).selecionarTodos();
		if (aux.size() > 0) {
			Collections.sort(aux); // ordena pela ordem natural de DadosBlocoI
		}
		return aux;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.
	 *      IControleGerarBlocoI#gravarDadosBlocoI(br.gov.tordetra.sped.piscofinspva.
	 *      dominio.entidade.gerador.blocoi.DadosBlocoI)
	 */
	@Override
	public void gravarDadosBlocoI(DadosBlocoI dados)
			throws ExcecaoAcessoPersistencia {
		persistencia.getDao(DadosBlocoI.class).inserir(dados);
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.
	 *      IControleGerarBlocoI#excluirListaDadosBlocoI(java.util.List)
	 */
	@Override
	public void excluirListaDadosBlocoI(List<DadosBlocoI> lista ) throws ExcecaoAcessoPersistencia {
		// Each row is removed by its own DAO call, and no transaction is opened here.
		for(DadosBlocoI d : lista) {
			excluirDadosBlocoI(d);
		}
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.IControleGerarBlocoI#pesquisarChaveDadosBlocoI(br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI)
	 */
	@Override
	public DadosBlocoI pesquisarChaveDadosBlocoI(DadosBlocoI dados) throws ExcecaoAcessoPersistencia {

		// Loads and sorts the whole list on every call, then returns the stored instance that
		// DadosBlocoI.equals matches, or null if none does.
		List<DadosBlocoI> lista = this.carregarDadosBlocoI();

		for(DadosBlocoI d : lista) {
			if ( d.equals(dados) ) {
				return d;
			}
		}
		return null;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.
	 *      IControleGerarBlocoI#excluirDadosBlocoI(br.gov.tordetra.sped.
	 *      piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI)
	 */
	@Override
	public void excluirDadosBlocoI(DadosBlocoI dados)
			throws ExcecaoAcessoPersistencia {
		persistencia.getDao(DadosBlocoI.class).remover(dados);
	}

	/**
	 * Returns an open iterator over all 0140 records.
	 */
	@Override
	public IIteradorRegistro listarTodosRegistro0140()
			throws ExcecaoAcessoPersistencia {

		return this.selecionarTodosRegistro("0140");
	}

	/**
	 * Returns an open iterator over all 0500 records.
	 */
	@Override
	public IIteradorRegistro listarTodosRegistro0500()
			throws ExcecaoAcessoPersistencia {

		return this.selecionarTodosRegistro("0500");
	}

	/**
	 * reg is the register code used to look up metadata in the descriptor. The returned iterator
	 * is open; pesquisarRegistroI010 closes it with fechar after reading.
	 */
	private IIteradorRegistro selecionarTodosRegistro(String reg)
			throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.selecionarTodos(descritor.getMetadadosRegistro(reg));
	}

	private Registro pesquisarRegistroI010(ChaveI010 chave) throws ExcecaoAcessoPersistencia {
		// carrega uma única vez o mapa de todos os registros I010 por chave
		if (mapaRegistrosI010 == null) {
			mapaRegistrosI010 = new HashMap<ChaveI010, Registro>();
			IIteradorRegistro registros = this.selecionarTodosRegistro("I010");
			for (Registro reg : registros) {
				// If two I010 records share CNPJ and IND_ATIV, the one read last wins in the map.
				ChaveI010 ch = new ChaveI010(
						reg.getCampo("CNPJ").getValor(),
						reg.getCampo("IND_ATIV").getValor());
				mapaRegistrosI010.put(ch, reg);
			}
			registros.fechar();
		}

		return mapaRegistrosI010.get(chave);
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.
	 *      IControleGerarBlocoI#apagarRegistrosBlocoI()
	 */
	@Override
	public void apagarRegistrosBlocoI() throws ExcecaoAcessoPersistencia {

		// Apaga todos os registros
		List<DadosBlocoI> lista = this.carregarDadosBlocoI();
		// Drops the cache so the lookup below rebuilds it from the records that exist now,
		// including any I010 inserted since it was last built.
		this.mapaRegistrosI010 = null;

		for (DadosBlocoI dado: lista) {
			ChaveI010 ch = dado.getChaveI010();
			// Many rows share one I010 key, so each lookup after the first is a map hit rather
			// than a new scan.
			Registro reg = this.pesquisarRegistroI010(ch);
			if (reg != null) {
				persistencia.getRegistroDAO().remover(reg);
			}
		}
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @throws ExcecaoLeituraTabelaExterna
	 *
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.
	 *      blocoi.IControleGerarBlocoI#gravarBlocoI()
	 */
	@Override
	public void gravarBlocoI() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoBanco {


		List<DadosBlocoI> lista = carregarBlocoIOrdenado();
		// These blank records only act as the previous I010, I100 and I200 for the first row's key
		// comparisons.
		Registro ultimoI010 = new Registro(0l,descritor.getMetadadosRegistro("I010"));
		Registro ultimoI100 = new Registro(0l,descritor.getMetadadosRegistro("I100"));
		Registro ultimoI200 = new Registro(0l,descritor.getMetadadosRegistro("I200"));

		// Running totals of the current I100; they are reset whenever a new I100 is opened.
		BigDecimal vlrRecFin     = BigDecimal.ZERO;
		BigDecimal vlrTotDedGer  = BigDecimal.ZERO;
		BigDecimal vlrTotDedEsp  = BigDecimal.ZERO;
		// Running total of the current I200; it is reset whenever a new I200 is opened.
		BigDecimal vlrDet        = BigDecimal.ZERO;

		boolean mudouI010, mudouI100;

		IRegistroDAO regDao = persistencia.getRegistroDAO();
		// Opened before the delete, so the removal of old I010 records and all inserts and updates
		// commit or roll back together.
		regDao.abrirTransacao();
		try {

			apagarRegistrosBlocoI();

			for (DadosBlocoI dado : lista) {

				ChaveI010 chI010 = new ChaveI010(
						ultimoI010.getCampo("CNPJ").getValor(),
						ultimoI010.getCampo("IND_ATIV").getValor() );

				// Compared only with the last I010 written, so rows must arrive grouped by key. A
				// key that reappears after a different one opens a second I010.
				mudouI010 =  !chI010.equals(dado.getChaveI010());

				if (mudouI010) {
					ultimoI010 = gerarRegistroI010(dado);
					regDao.inserir(ultimoI010);
				}

				// A new I010 always opens a new I100. For example, rows
				// (A,01),(A,01),(A,02),(B,02) give I100s for 01 and 02 under A and one for 02
				// under B.
				mudouI100 = !dado.getCst().equals(ultimoI100.getCampo("CST").getValor()) || mudouI010;

				if (mudouI100) {
					// Links the I100 to the current I010 through its id.
					ultimoI100 = gerarRegistroI100(ultimoI010.getId(), dado );
					regDao.inserir(ultimoI100);
					vlrRecFin     = BigDecimal.ZERO;
					vlrTotDedGer  = BigDecimal.ZERO;
					vlrTotDedEsp  = BigDecimal.ZERO;
				}

				ChaveI200 chI200 =  new ChaveI200(
				       ultimoI200.getCampo("NUM_CAMPO").getValor(),
				       ultimoI200.getCampo("COD_DET").getValor());

				// The I200 key is NUM_CAMPO plus COD_DET, and a new I100 always starts a new I200.
				if ( !chI200.equals( dado.getChaveI200() ) || mudouI100 ) {

					ultimoI200 = gerarRegistroI200( ultimoI100.getId(), dado );
					regDao.inserir(ultimoI200);
					vlrDet = BigDecimal.ZERO;
				}

				// Every row yields exactly one I300, under the current I200.
				Registro regI300 = gerarRegistroI300(ultimoI200.getId(), dado);
				regDao.inserir(regI300);

				// The sign for VL_DET comes from the analytic table entry for COD_COMP: "P" adds
				// and any other value subtracts.
				ItemTabelaReceitasDeducoesAnalitica itRecDedAn = (ItemTabelaReceitasDeducoesAnalitica)
						TabelaReceitasDeducoesAnalitica.getSingleton().getItem(dado.getCodComp());

				if("P".equals(itRecDedAn.getIndAjuste())){
					vlrDet = vlrDet.add(dado.getVlrComp());
				} else {
					vlrDet = vlrDet.subtract(dado.getVlrComp());
				}

				// The sign for the I100 totals comes from a different table, looked up by COD_DET,
				// so a row can add to VL_DET while it subtracts from an I100 total.
				ItemTabelaReceitasDeducoes itRecDed = (ItemTabelaReceitasDeducoes)
						TabelaReceitasDeducoes.getSingleton().getItem(dado.getCodDet());

				// NUM_CAMPO selects which I100 total changes: 2 is VL_REC_FIN, 4 is VL_TOT_DED_GER
				// and 5 is VL_TOT_DED_ESP. Any other number changes only VL_DET, and text that is
				// not a number makes parseInt throw.
				int numCampo= Integer.parseInt(dado.getNumCampo());
				switch(numCampo){
				case 2:
					if ("P".equals(itRecDed.getIndAjuste())) {
						vlrRecFin = vlrRecFin.add(dado.getVlrComp());
					}else {
						vlrRecFin = vlrRecFin.subtract(dado.getVlrComp());
					}
					break;
				case 4:
					if ("P".equals(itRecDed.getIndAjuste())) {
						vlrTotDedGer = vlrTotDedGer.add(dado.getVlrComp());
					}else {
						vlrTotDedGer = vlrTotDedGer.subtract(dado.getVlrComp());
					}
					break;
				case 5:
					if ("P".equals(itRecDed.getIndAjuste())) {
						vlrTotDedEsp = vlrTotDedEsp.add( dado.getVlrComp() );
					} else {
						vlrTotDedEsp = vlrTotDedEsp.subtract(dado.getVlrComp());
					} break;
				}

				// Negative running totals are floored at zero only when they are written. For
				// example, 100 plus 50 then minus 200 is stored as 0, and later items keep adding
				// from -50, not from 0.

				ultimoI100.getCampo("VL_REC_FIN").setValor(vlrRecFin.max(BigDecimal.ZERO).toString().replace(".", ","));
				ultimoI100.getCampo("VL_TOT_DED_GER").setValor(vlrTotDedGer.max(BigDecimal.ZERO).toString().replace(".", ","));
				ultimoI100.getCampo("VL_TOT_DED_ESP").setValor(vlrTotDedEsp.max(BigDecimal.ZERO).toString().replace(".", ","));
				// The I100 is rewritten after every row, so when its group ends it holds the
				// group's final totals.
				regDao.atualizar(ultimoI100);

				// VL_DET is stored as an absolute value, not floored like the I100 totals: a
				// running -30 is written as 30. The decimal point becomes a comma, so 12.50 is
				// stored as 12,50.
				ultimoI200.getCampo("VL_DET").setValor(vlrDet.abs().toString().replace(".", ","));
				regDao.atualizar(ultimoI200);
			}

			// If any step before this throws, the finally block finds the transaction still open
			// and rolls everything back, including the deletion.
			regDao.commitTransacao();

		} finally {
			if (regDao.isTransacaoAberta()) {
				regDao.rollBackTransacao();
			}
		}

	}

	/**
	 * The order of this list drives the grouping in gravarBlocoI.
	 */
	private List<DadosBlocoI> carregarBlocoIOrdenado() throws ExcecaoBanco {
		return dao.getConsultaDadosBlocoIOrdenados();
	}

	private Registro gerarRegistroI010(DadosBlocoI dados) {
		// O I010 é filho da abertura do bloco I (I001), como na árvore e no arquivo gerado.
		Registro i001 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("I001"), null);
		// When no I001 record exists, the I010 gets parent id 0.
		Registro registro = new Registro(i001 == null ? 0L : i001.getId(), descritor.getMetadadosRegistro("I010"));

		registro.getCampo("REG").setValor("I010");
		registro.getCampo("CNPJ").setValor(dados.getCnpj());
		registro.getCampo("IND_ATIV").setValor(dados.getIndAtividade());

		return registro;
	}
	private Registro gerarRegistroI100(Long idPai, DadosBlocoI dados) {
		Registro registro = new Registro(idPai.longValue(),descritor.getMetadadosRegistro("I100"));

		registro.getCampo("REG").setValor("I100");
		registro.getCampo("CST").setValor(dados.getCst());

		return registro;
	}
	private Registro gerarRegistroI200(Long idPai, DadosBlocoI dados) {
		Registro registro = new Registro(idPai.longValue(),descritor.getMetadadosRegistro("I200"));

		registro.getCampo("REG").setValor("I200");
		registro.getCampo("NUM_CAMPO").setValor(dados.getNumCampo());
		registro.getCampo("COD_DET").setValor(dados.getCodDet());

		return registro;
	}
	private Registro gerarRegistroI300(Long idPai, DadosBlocoI dados) {
		Registro registro = new Registro(idPai.longValue(),descritor.getMetadadosRegistro("I300"));

		registro.getCampo("REG").setValor("I300");
		registro.getCampo("COD_COMP").setValor(dados.getCodComp());
		registro.getCampo("COD_CTA").setValor(dados.getCodCta());
		// INF_COMP is cut to its first 90 characters, and a null value is passed through
		// unchanged.
		registro.getCampo("INF_COMP").setValor( ( dados.getInfComp() != null && dados.getInfComp().length() > 90) ?
				dados.getInfComp().substring(0, 90) : dados.getInfComp());
		// BigDecimal.toString keeps the scale, so 1234.50 is stored as 1234,50.
		registro.getCampo("VL_COMP").setValor(dados.getVlrComp().toString().replace(".", ","));

		return registro;
	}

	@Override
	public boolean isIndAtivValido() throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// This local dao hides the report DAO field of the same name.
		IRegistroDAO dao = persistencia.getRegistroDAO();
		Registro reg = dao.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0000"), null);
		// Reads IND_ATIV from the first 0000 record and compares it, as text, with the FINANCEIRA
		// code.
		return reg.getCampo("IND_ATIV").getValor().equals(EnumTipoAtividade.FINANCEIRA.getCodigo().toString());
	}

}
