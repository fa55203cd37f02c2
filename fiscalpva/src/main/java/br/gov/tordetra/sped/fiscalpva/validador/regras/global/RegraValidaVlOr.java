/*
 * Checks VL_OR of the first stored record against QTD_PROF multiplied by a per-state, per-year
 * value from table VALOR_PROF_HABILIT. The state and year are read from the Registro0000 object
 * held in the session. No error is produced when there is no record, VL_OR is empty, the table is
 * missing or it has no item for the key. Otherwise at most one error is added, carrying the
 * computed value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.ValorProfissionalHabilitado;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlOr extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String idMsg = MensagensValidador.MSG_VALIDA_VL_OR.name();
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Only the first record of this type is checked, and it is selected with an empty
			// parameter list.
			Registro registro = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
			if (null == registro)
				return inconsistencias;
			String vlOr = registro.getCampo("VL_OR").getValor();			
			String qdtProf = registro.getCampo("QTD_PROF").getValor();
			// An empty VL_OR skips the whole check before anything is parsed.
			if (vlOr.equals(""))
				return inconsistencias;	
			// The comma is turned into a dot so BigDecimal can parse values such as "3,0".
			BigDecimal qtdProf = new BigDecimal(qdtProf.replace(',', '.'));
			ValorProfissionalHabilitado tabela = (ValorProfissionalHabilitado) this.fabricaObjetos.getInstanciaPorId("VALOR_PROF_HABILIT");
			if (null == tabela)
				return inconsistencias;
			// Registro0000 must already be in the session when this runs, because its UF and
			// DT_FIN build the table key.
			Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
			String uf = reg0000.getCampo("UF").getValor();
			// substring(4) drops the first four characters, so an eight-digit DT_FIN keeps its
			// last four digits as the year.
			String ano = reg0000.getCampo("DT_FIN").getValor().substring(4);
			// The lookup key is the UF concatenated with that year, for example "SP" followed by
			// the four year digits.
			IItemDataSourceComValidade item = tabela.getItem(uf+ano);
			if (null == item)
				return inconsistencias;
			BigDecimal valorTabela = new BigDecimal(item.getDescricao().replace(',', '.'));			
			BigDecimal valorCalculado = qtdProf.multiply(valorTabela);
			// The product is rounded HALF_UP to VL_OR's decimal places: 3 × 150,555 = 451,665,
			// which becomes 451,67 with 2 places.
			valorCalculado = valorCalculado.setScale(metadadosRegistro.getMetadadosCampo("VL_OR").getCasasDecimais(), RoundingMode.HALF_UP);
			BigDecimal valorInformado = new BigDecimal(vlOr.replace(',', '.'));
			// An error is raised only when the absolute difference is strictly greater than
			// TOLERANCIA_10's symbol parsed as a BigDecimal. A difference exactly equal to it
			// passes, and the message receives the computed value with a comma separator.
			if (valorInformado.subtract(valorCalculado).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_10.getSimboloComparador())) > 0)				
				inconsistencias.add(this.getInconsistencia(registro, valorCalculado.toPlainString().replace('.', ',')));
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;		
		
	}

	/**
	 * The error is attached to VL_OR, and the computed value is carried into the message.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String valorCalculado) {
		Campo campo = registro.getCampo("VL_OR");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * Null means the message names no additional fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
