/*
 * Generates the block opening and closing records, the 9900 per-register counts and the 9999 file
 * total for an escrituração held in persistence, and adds the dynamic-table identifier and version
 * to 9900 rows. gerarRegistros first loads the external-table metadata from the escrituração set
 * through setEscrituracao, then runs the inherited steps in a fixed order. gerarRegistro9900 then
 * reads that shared collection. Block 9 is handled again after its own 9900 and 9999 records
 * exist. Without setEscrituracao, dynamic 9900 rows get an empty table identifier and version 0.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.comum.sped.registro.totalizador.ControleGerarAberturaFechamentoTotalizadores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ extends ControleGerarAberturaFechamentoTotalizadores {

	/**
	 * Source of the validation metadata; when null, no external tables are loaded and
	 * tabelasExternasMetadados keeps whatever value it had.
	 */
	private Escrituracao escrituracao;

	/**
	 * Written only in gerarRegistros and read by gerarRegistro9900, so it must be loaded before
	 * any 9900 row is built.
	 */
	private Collection<TabelaExternaMetadados> tabelasExternasMetadados;
	
	public ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(final DescritorEscrituracao descritor, final IPersistencia persistencia, final FabricaObjetosVep fabricaObjetos, final String idCampoIndicadorMovimento) {

		super(descritor, persistencia, fabricaObjetos, idCampoIndicadorMovimento);
	}

	public void setEscrituracao(final Escrituracao escrituracao) {

		this.escrituracao = escrituracao;
	}

	@Override
	public void gerarRegistros() throws ExcecaoAcessoPersistencia {

		if (escrituracao != null) {
			String metadadosValidacao = escrituracao.getMetadadosValidacao();
			if (metadadosValidacao != null) {
				ValidacaoMetadados vm = ValidacaoMetadados.obterObjeto(metadadosValidacao);
				tabelasExternasMetadados = vm.getTabelasExternas();
			}
		}
		
		final List<MetadadosBloco> listaBlocos = descritor.getListaMetadadosBloco();

		gerarAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistrosTotalizadores9900();
		gerarControleOcorrencia();
		setarValoresNaAberturaEEncerramentoDeBloco(listaBlocos);
		gerarRegistroTotalizador9999();

		// Block 9 is opened, closed and valued a second time, after the 9900 and 9999 records it
		// holds have been inserted.
		final MetadadosBloco metadadosBloco = descritor.getMetadadosBloco("9");

		gerarAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
		setarValoresNaAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
	}

	@Override
	protected void atualizarTotalizador(final String registro, final String campo) throws ExcecaoAcessoPersistencia {

		final List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		// An empty filter selects the first stored record of the given type. The named field is
		// then set to the whole file's occurrence total and written back.
		final Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(registro), filtro);
		reg.getCampo(campo).setValor(String.valueOf(controleOcorrencia.getOcorrenciaTotalArquivo()));
		persistencia.getRegistroDAO().atualizar(reg);
	}

	@Override
	protected void gerarRegistro9900(final MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		final MetadadosRegistro metadadosRegistro9900 = descritor.getMetadadosRegistro("9900");
		final Registro reg = new Registro(1L, metadadosRegistro9900, true);

		final MetadadosCampo metadadosCampoNomeRegistro = metadadosRegistro9900.getMetadadosCampo("REG_BLC");
		reg.getCampo(metadadosCampoNomeRegistro.getId()).setValor(metadadosRegistro.getId());

		final MetadadosCampo metadadosCampoQuantidadeRegistro = metadadosRegistro9900.getMetadadosCampo("QTD_REG_BLC");
		// Counts the stored records of the register type that this 9900 row describes.
		long qtdReg = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);

		// O próprio registro 9900 que está sendo gerado entra na contagem
		if (metadadosRegistro.getId().equals("9900")) {

			qtdReg++;
		}

		// Register types with no stored records get no 9900 row at all.
		if (qtdReg > 0) {

			reg.getCampo(metadadosCampoQuantidadeRegistro.getId()).setValor(String.valueOf(qtdReg));

			if (isTabelaDinamica(metadadosRegistro)) {
				
				String tipoTabelaDinamica = "";
				int versaoTabela = 0;
				
				String id = metadadosRegistro.getId();
				// isTabelaDinamica has guaranteed that the "dinamico" entry holds exactly one
				// value, which is read here as the type code.
				EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(metadadosRegistro.getOutros().get("dinamico")[0]);
				
				if (tipoRegistroDinamico.equals(EnumTipoRegistroDinamico.GERAL)) {
					
					// Registers of the general type are matched against the tables by the key
					// "GERAIS" instead of their own id.
					id = "GERAIS";
				}
				
				if (tabelasExternasMetadados != null && !tabelasExternasMetadados.isEmpty()) {
					
					// This is a substring match on each table's type, and the first match wins.
					// tipoTabelaDinamica is overwritten on every pass, so with no match it holds
					// the last table's type while versaoTabela stays 0.
					for (TabelaExternaMetadados t : tabelasExternasMetadados) {
						
						tipoTabelaDinamica = t.getTipo();
						if (tipoTabelaDinamica.contains(id)) {
						
							versaoTabela = t.getVersao();
							break;
						}
					}
				}
				
				// With no tables loaded, these fields are written as an empty string and "0".
				reg.getCampo("ID_TAB_DIN").setValor(tipoTabelaDinamica);
				reg.getCampo("VERSAO").setValor(String.valueOf(versaoTabela));
			}
			
			persistencia.getRegistroDAO().inserir(reg);
		}
	}
	
	/**
	 * Returns true only when the register's extra-attribute map has a "dinamico" entry with
	 * exactly one value. A null register, map or entry, or any other length, gives false.
	 */
	private boolean isTabelaDinamica(final MetadadosRegistro metadadosRegistro) {
		
		if (metadadosRegistro != null) {
			
			Map<String, String[]> outros = metadadosRegistro.getOutros();
			
			if (outros != null && outros.size() > 0) {
				
				String[] dinamico = outros.get("dinamico");

				if (dinamico != null && dinamico.length == 1) {
					
					return true;
				}
			}
		}
		
		return false;		
	}
}
