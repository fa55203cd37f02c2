/*
 * Fills in descriptor information for bookkeepings recorded without it.
 * atualizarBancoComInformacoesDosDescritores first changes a version of 0 to 2, then, for records
 * with a null version, picks the descriptor from the period end date and sets version 2.
 * compatibilizarEscrituracao applies the zero-to-two change to a single object in memory.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompatibilidadeVersoesSemInformacaoDescritor {

	public CompatibilidadeVersoesSemInformacaoDescritor() {
		super();
	}


	public void atualizarBancoComInformacoesDosDescritores() throws ExcecaoBanco {

		// Both passes set version 2, so neither pass selects records already handled by the other.
		atualizarVersoesCujoValorEstaZero();

		atualizarVersoesCujoValorEstaNull();
	}

	protected void atualizarVersoesCujoValorEstaZero() throws ExcecaoBanco {

		List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
		IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		ParametroFiltro parametroFiltro = new ParametroFiltro("versaoDoDescritorEscrituracaoUtilizadoValidacao", "0", EnumComparadores.IGUAL);
		filtro.add(parametroFiltro);

		List<EscrituracaoFiscal> escrituracoesComVersaoZero = daoEscrituracao.selecionarObjetosComFiltro(filtro);

		for ( EscrituracaoFiscal escrituracaoComVersaoZero : escrituracoesComVersaoZero ) {

			escrituracaoComVersaoZero.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoComVersaoZero);

		}
	}

	protected void atualizarVersoesCujoValorEstaNull() throws ExcecaoBanco {

		List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
		IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		// The NULO comparator selects records whose version column is empty and takes no
		// comparison value.
		ParametroFiltro parametroFiltro = new ParametroFiltro("versaoDoDescritorEscrituracaoUtilizadoValidacao", null, EnumComparadores.NULO);
		filtro.add(parametroFiltro);

		List<EscrituracaoFiscal> escrituracoesComVersaoNull = daoEscrituracao.selecionarObjetosComFiltro(filtro);

		for ( EscrituracaoFiscal escrituracaoComVersaoNull : escrituracoesComVersaoNull ) {

			EnumXmlDescritorEscrituracao descritor;
			Date data2010 = null;

			try {
				// The fixed date is parsed on every iteration. Its literal always fits the
				// pattern, so the wrapping into an internal-error exception does not fire for this
				// input.
				data2010 = new SimpleDateFormat("ddMMyyyy").parse("01012010");
			} catch (ParseException e) {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}

			// The comparison is strict: a period ending 31/12/2009 gets act 2, while one ending
			// exactly at midnight on 01/01/2010 gets act 3.
			boolean escrituracao2009 = escrituracaoComVersaoNull.getDataFinal().before(data2010);

			if (escrituracao2009) {

				descritor = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_002_ESTRUTURA_001;

			} else {

				descritor = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_003_ESTRUTURA_001;
			}

			escrituracaoComVersaoNull.setEnumXmlDescritorEscrituracao(descritor);
			escrituracaoComVersaoNull.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);

			// The descriptor and the version are written together in a single update.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoComVersaoNull);
		}
	}

	public void compatibilizarEscrituracao(EscrituracaoFiscal escrituracao) {

		// The version must be non-null, because null versions are handled only by
		// atualizarVersoesCujoValorEstaNull. The change is not persisted here, so the caller must
		// save the object.
		if (escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao().intValue() == 0) {

			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(2);
		}
	}
}
